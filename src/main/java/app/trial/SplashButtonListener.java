/*
 * Routes clicks on the splash screen's two buttons to the SplashController's listener. The kind
 * code chosen at construction picks the try-for-free or the sign-in callback.
 */
package app.trial;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SplashButtonListener implements View.OnClickListener {
    /**
     * 0 means try-for-free; any other value means sign-in.
     */
    public final int kind;
    public final SplashController controller;

    public SplashButtonListener(SplashController splashController, int i) {
        this.kind = i;
        this.controller = splashController;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SplashController splashController = this.controller;
                Intrinsics.checkNotNullParameter(splashController, "this$0");
                SplashController.SplashListener splashListener = splashController.listener;
                // With no listener set, the click is ignored.
                if (splashListener != null) {
                    splashListener.onTryForFreeClicked();
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(this.controller, "this$0");
                SplashController.SplashListener listener = this.controller.listener;
                if (listener != null) {
                    listener.onSignInClicked();
                    return;
                }
                return;
        }
    }
}
