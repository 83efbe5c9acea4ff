/*
 * Wraps a Kotlin lambda as a layout-change listener that unregisters itself the first time it
 * fires.
 */
package layout;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Runs the listener after the view's next layout, once. */
public final class LayoutListener implements View.OnLayoutChangeListener {
    private final Function1<? super View, Unit> listener;

    public LayoutListener(Function1<? super View, Unit> listener) {
        this.listener = listener;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing first means a layout that the lambda itself triggers does not call it again.
        v.removeOnLayoutChangeListener(this);
        listener.invoke(v);
    }
}
