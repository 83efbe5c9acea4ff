package ak;

import android.content.Context;
import android.widget.ImageView;

/** A screen that shows the account's avatar: where the picture goes and the context to load it with. */
public interface AvatarHost {
    /**
     * The view the loaded avatar is set into.
     */
    ImageView getAvatarView();

    Context getContext();
}
