/*
 * Clickable text span drawn in the color held by its color field; subclasses supply onClick.
 */
package app.view;

import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColoredClickableSpan extends ClickableSpan {

	public int color;
	public ColorStateList colorStates;

	@Override
	public void updateDrawState(TextPaint paint) {
		super.updateDrawState(paint);

		// Set after super, so it replaces the link color that ClickableSpan applies and keeps its
		// underline.
		paint.setColor(color);
	}
}
