package app.trial;

import android.view.View;

/**
 * The trial screen's buttons: kind 0 is the primary one (subscribe when expired, continue while the
 * trial runs), 1 is "Maybe later". Each tells the screen's listener, then closes the screen with its
 * kind as the result code.
 */
public final class TrialClickListener implements View.OnClickListener {
    private final FreeTrialExpiredController controller;
    private final int kind;

    public TrialClickListener(FreeTrialExpiredController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // With no listener the click still closes the screen, so the target learns which button
        // was pressed only from the result code, 0 or 1.
        FreeTrialExpiredController.FreeTrialListener listener = controller.getListener();
        if (listener != null) {
            if (kind == 0) {
                listener.onContinue();
            } else {
                listener.onMaybeLater();
            }
        }
        controller.finishWithTargetController(kind);
    }
}
