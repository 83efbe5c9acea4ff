package viewtree;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

/** Runs an action before each draw and lets the draw go ahead. */
public class LogoPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final Function0<?> action;

    /** {@code kind} tells the call sites apart; the listener behaves the same for every kind. */
    public LogoPreDrawListener(Function0<?> action, int kind) {
        this.action = action;
    }

    @Override
    public boolean onPreDraw() {
        // Runs before every frame, not once, so the action has to tolerate being called again and
        // again.
        action.invoke();
        // True lets the current frame draw; returning false would cancel this draw pass.
        return true;
    }
}
