/*
 * Bubble for one article, placed on the first region of its layout, with shared paints for like,
 * hate and text drawing. The paints are built once when the class loads and read their colors
 * through AppServices, so that service needs its context before any bubble is used. Two bubbles
 * count as equal when their bounds match, and both equals and hashCode rely on this, for example
 * in hash sets.
 */
package app.view;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import services.AppServices;

import com.pressreader.lethbridgeherald.R;

import xc.Article;
import xc.ArticleLayout;

public class CommentBubble {
	public RectF bounds;
	public final int index;
	public int state;
	public final Article item;
	public float progress;
	public Bitmap avatar;


	public static final TextPaint textPaint;
	public static final Paint likePaint;
	public static final Paint hatePaint;
	static {
		likePaint = new Paint();
		likePaint.setColor(AppServices.getInstance().context.getResources().getColor(R.color.comment_bubble_like));
		likePaint.setAntiAlias(true);

		hatePaint = new Paint();
		hatePaint.setColor(AppServices.getInstance().context.getResources().getColor(R.color.comment_bubble_hate));
		hatePaint.setAntiAlias(true);

		textPaint = new TextPaint();
		// Opaque white text, centered on the x coordinate that is passed when drawing.
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);

	}


	public CommentBubble(Article item) {
		this.item = item;
		this.index = item.index;

		final ArticleLayout csi = item.getLayout(false);
		if (csi.regions != null && csi.regions.size() > 0) {
			// Copies the first region's bounds into a new RectF; when there are no regions, bounds
			// stays null.
			this.bounds = new RectF(csi.regions.get(0).getBounds());
		}
	}

	@Override
	public boolean equals(Object o) {
		// Equal when bounds match; bubbles of articles without layout regions (no bounds) are equal.
		return o instanceof CommentBubble && java.util.Objects.equals(bounds, ((CommentBubble) o).bounds);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(bounds);
	}
}
