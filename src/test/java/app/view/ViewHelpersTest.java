/*
 * Tests two small view helpers: ColorFilterRunnable applies a color filter to one compound
 * drawable of an action menu item, chosen by index, and ColoredClickableSpan draws link text in
 * its own color rather than the paint's link color, keeping the underline.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

	@Test
	public void colorFilterRunnableTintsOnlyTheGivenDrawableOfTheActionItem() {
		ActionMenuItemView item = new ActionMenuItemView(RuntimeEnvironment.getApplication());
		Drawable shared = new ColorDrawable(Color.RED);
		// Indices 0 and 2 are the left and right compound drawables; the right one must stay
		// unfiltered.
		item.setCompoundDrawables(shared, null, new ColorDrawable(Color.BLUE), null);
		PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);

		// Index 0 picks the left drawable.
		new ColorFilterRunnable(item, 0, filter).run();

		assertEquals(filter, item.getCompoundDrawables()[0].getColorFilter());
		assertNull(item.getCompoundDrawables()[2].getColorFilter());
	}

	@Test
	public void coloredClickableSpanDrawsInItsOwnColor() {
		ColoredClickableSpan span = new ColoredClickableSpan() {
			@Override
			public void onClick(View widget) {
			}
		};
		span.color = Color.MAGENTA;
		TextPaint paint = new TextPaint();
		// Blue is the paint's link color, which the span's own magenta has to override.
		paint.linkColor = Color.BLUE;

		span.updateDrawState(paint);

		assertEquals(Color.MAGENTA, paint.getColor());
		// The span keeps the underline even though it replaces the color.
		assertEquals(true, paint.isUnderlineText());
	}
}
