package app.trial;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

/**
 * Follows one layout transition of a splash container: once it has finished, the container is laid
 * out again and the listener takes itself off, so a listener added by each showButtonsState() does
 * not stay on the transition.
 */
public final class SplashTransitionListener implements LayoutTransition.TransitionListener {
    private final ViewGroup container;

    public SplashTransitionListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void startTransition(LayoutTransition transition, ViewGroup parent, View view, int transitionType) {
    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup parent, View view, int transitionType) {
        // endTransition fires for each animated child; the work runs only once no animation of the
        // transition is still running.
        if (!transition.isRunning()) {
            transition.removeTransitionListener(this);
            container.requestLayout();
        }
    }
}
