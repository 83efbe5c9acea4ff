package rh;

import android.widget.PopupWindow;

import app.payment.PopupController;

/** Closes the popup's controller when its window is dismissed (a tap outside, back). */
public class DismissListener implements PopupWindow.OnDismissListener {
    private final PopupController controller;

    public DismissListener(PopupController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss() {
        // Any dismissal of the window ends the controller, so the two never drift apart.
        controller.finish();
    }
}
