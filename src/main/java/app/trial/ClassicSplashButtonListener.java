/*
 * Routes clicks on the classic splash screen's two buttons to the screen's SplashListener. The
 * kind code chosen at construction decides which listener callback runs.
 */
package app.trial;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ClassicSplashButtonListener implements View.OnClickListener {
    /**
     * 0 means try-for-free; any other value means sign-in.
     */
    public final int kind;
    public final ClassicSplashController controller;

    public ClassicSplashButtonListener(ClassicSplashController classicSplashController, int i) {
        this.kind = i;
        this.controller = classicSplashController;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // ClassicSplashController extends SplashController, so the listener field read
                // here is the inherited one.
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
