package viewtree;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

/** Runs an action whenever a view in the tree scrolls. */
public class LogoScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    private final Function0<?> action;

    /** {@code kind} tells the call sites apart; the listener behaves the same for every kind. */
    public LogoScrollListener(Function0<?> action, int kind) {
        this.action = action;
    }

    @Override
    public void onScrollChanged() {
        // Fires for a scroll anywhere in the view tree and carries no offsets, so the action reads
        // positions itself.
        action.invoke();
    }
}
