package wi;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.view.ToolbarColorizer;

/**
 * A toolbar colorizer that knows the toolbar's default tint: the toolbar counts as tinted when it
 * is always tinted or its theme tint is that default. Colours are applied by the subclass once it
 * is set up (applyColors(true)), not in the constructor.
 */
public abstract class BaseToolbarColorizer extends ToolbarColorizer {
    public final boolean alwaysTinted;
    public final int defaultTintColor;

    public BaseToolbarColorizer(ViewGroup container, List<View> items, boolean alwaysTinted, int defaultTintColor) {
        super(container, items, false);
        // These fields are set only after super returns, so the superclass constructor cannot see
        // them; colouring waits for the subclass.
        this.alwaysTinted = alwaysTinted;
        this.defaultTintColor = defaultTintColor;
    }
}
