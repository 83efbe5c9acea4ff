package ib;

import android.view.View;

/** A click listener that does nothing: it makes a view consume taps. */
public final class NoOpClickListener implements View.OnClickListener {
    /**
     * One shared instance, since the listener holds no state.
     */
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public void onClick(View view) {
    }
}
