package app.options;

import android.view.View;

/** The rows of an options dialog. */
public class OptionsAdapter {

    /** Told which row (its view and position) was chosen. */
    public interface OnItemClickListener {
        void onItemClick(View view, OptionsAdapter adapter, int position);
    }
}
