/*
 * A click listener that calls finish on the controller it was built with, so any view it is set on
 * closes that screen.
 */
package navigation;

import android.view.View;

import app.payment.BaseController;

/** Closes the screen it belongs to. */
public class CloseClickListener implements View.OnClickListener {
    private final BaseController controller;

    public CloseClickListener(BaseController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.finish();
    }
}
