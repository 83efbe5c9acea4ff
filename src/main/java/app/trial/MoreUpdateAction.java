package app.trial;

import android.view.View;
import android.widget.TextView;

import com.pressreader.lethbridgeherald.R;

import io.reactivex.functions.Consumer;

/** Updates the More screen's header: 0 the connection changed, 1 rights obtained (rebind the account views), 2 online state (restyle sign-in). */
public final class MoreUpdateAction implements Consumer<Object> {
    private final MoreFragment fragment;
    private final View view;
    private final int kind;

    public MoreUpdateAction(MoreFragment fragment, View view, int kind) {
        this.fragment = fragment;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // Kind 2 restyles only the sign-in button; kinds 0 and 1 both rebind the account views.
        if (kind == 2) {
            fragment.styleSignInButton((TextView) view.findViewById(R.id.sign_in_button));
        } else {
            fragment.refreshAccountViews(view);
        }
    }
}
