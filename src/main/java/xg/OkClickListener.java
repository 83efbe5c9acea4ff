/*
 * Click listener that dismisses the popup window it was given, whatever view was clicked.
 */
package xg;

import android.view.View;
import android.widget.PopupWindow;

/** Closes the popup. */
public class OkClickListener implements View.OnClickListener {
    public final PopupWindow popup;

    public OkClickListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
