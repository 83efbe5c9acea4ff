/*
 * Draws a page-shaped box and, over it, one translucent rectangle for each region of an article's
 * layout, scaling the region bounds to the view's size. show stores the article, fades the view in
 * from transparent and asks for a redraw, and onDraw paints from whatever article is stored.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import xc.Article;
import xc.ArticleLayout;

/** A small drawing of an article's page with the article's regions marked; fades in when shown. */
public class AnimatedPagePreview extends View {
    private final Paint page = new Paint();
    private final Paint marked = new Paint();
    /**
     * Reused for every region on every draw, so onDraw creates no new rectangles.
     */
    private final RectF rect = new RectF();
    public Article article;

    public AnimatedPagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        page.setColor(0xFFFFFFFF);
        marked.setColor(0x8033B5E5);
    }

    public void show(Article article) {
        this.article = article;
        setContentDescription(article.title);
        // Alpha is reset to zero first so each call fades in from fully transparent, even after an
        // earlier fade has finished.
        setAlpha(0f);
        animate().alpha(1f).setDuration(300);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), page);
        if (article != null) {
            for (ArticleLayout.Region region : article.getLayout(false).regions) {
                RectF b = region.getBounds();
                // Region bounds are taken as fractions of the page: in a 200×300 view, bounds 0.1,
                // 0.2, 0.5, 0.4 become the rectangle 20, 60, 100, 120.
                rect.set(b.left * getWidth(), b.top * getHeight(), b.right * getWidth(), b.bottom * getHeight());
                canvas.drawRect(rect, marked);
            }
        }
    }
}
