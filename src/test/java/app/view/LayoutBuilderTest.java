/*
 * Tests that LayoutBuilder adds one child per call, in call order, to a single column, assigns the
 * requested ids, attaches the click listener to buttons, and applies the caption padding.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pressreader.lethbridgeherald.R;

@RunWith(RobolectricTestRunner.class)
public class LayoutBuilderTest {

    @Test
    public void stacksTheColumnInCallOrderWithTheGivenIds() {
        LayoutBuilder builder = new LayoutBuilder(RuntimeEnvironment.getApplication());
        View.OnClickListener click = v -> { };
        // The image is added without an id; the title, caption and buttons get ids 101 to 104.
        builder.addImage(android.R.drawable.ic_dialog_info, 0, 20);
        builder.addTitle(R.string.app_name, 0, 12, 101);
        builder.addCaption(R.string.app_name, 0, 24, 50, 50, 102);
        builder.addButton(android.R.string.ok, 0, 2, click, 103);
        builder.secondaryButton(android.R.string.cancel, 0, 0, click, 104);

        // Five calls give five children, with the secondary button last at index 4.
        assertEquals(5, builder.getLayout().getChildCount());
        assertSame(builder.getRoot().getChildAt(1), builder.getRoot().findViewById(101));
        // The caption shows the string from R.string.app_name, which resolves to "Newspaper" in
        // this build.
        assertEquals("Newspaper", ((TextView) builder.getRoot().findViewById(102)).getText().toString());
        Button cancel = builder.getRoot().findViewById(104);
        assertSame(builder.getRoot().getChildAt(4), cancel);
        assertEquals(true, cancel.hasOnClickListeners());
        // The caption's left padding comes out as 24, the value of its third argument.
        assertEquals(24, builder.getRoot().getChildAt(2).getPaddingLeft());
    }
}
