/*
 * Builds an article page in code: a scroll view holding a padded vertical column of title, byline,
 * a hidden translation badge, the article text and related links. bind fills the column from an
 * Article and can run again, because it clears the related links first. When a top toolbar is
 * given, a colorizer colours both toolbars and a scroll listener calls showToolbars. Without a top
 * toolbar there is no colorizer and nothing slides. release drops the article and listener and
 * stops the top toolbar's animation.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.view.ArticleText;
import com.pressreader.lethbridgeherald.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.DataResult;
import app.payment.BaseController;
import wi.BaseToolbarColorizer;
import xc.Article;

/**
 * One article to read: title, byline, translation badge, text (long press for the text menu) and
 * links to related articles. The toolbars take the theme's colours and slide away while the
 * reader scrolls down, coming back on the way up.
 */
public class ArticleDetailsView extends FrameLayout {
    /**
     * Told which related article was tapped. bind's click handlers read the field at tap time, so
     * it can be set after binding.
     */
    public interface Listener {
        void onRelatedArticleClicked(Article article);
    }

    /** Colours the article's toolbars; articleView is the article view told whether they are tinted. */
    public static class ArticleToolbarColorizer extends BaseToolbarColorizer {
        public final ArticleDetailsView articleView;

        /**
         * The top toolbar is the container and both toolbars are the coloured items; bottomToolbar
         * may be null in that list.
         */
        public ArticleToolbarColorizer(ArticleDetailsView view, ViewGroup container, List<View> items) {
            super(container, items, false, 0xFFFFFFFF);
            articleView = view;
        }

        @Override
        public void onColorsChanged(int primaryColor, int tintColor) {
        }
    }

    public final Toolbar toolbar;
    public final View bottomToolbar;
    public final BaseController controller;
    public final TextView titleView;
    public final TextView bylineView;
    public final TextView badgeView;
    public final ArticleText articleText;
    public final LinearLayout relatedList;
    public final ArticleToolbarColorizer colorizer;
    public boolean toolbarTinted;
    /**
     * True after showToolbars(false) has run, so further scroll events in the same direction start
     * no new animation.
     */
    public boolean toolbarsHidden;
    public Article article;
    public Listener listener;

    public ArticleDetailsView(Context context, AttributeSet attrs, Toolbar toolbar, View bottomToolbar, BaseController controller) {
        super(context, attrs);
        this.toolbar = toolbar;
        this.bottomToolbar = bottomToolbar;
        this.controller = controller;
        ScrollView scroll = new ScrollView(context);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        int pad = getResources().getDimensionPixelSize(R.dimen.article_text_padding);
        body.setPadding(pad, pad, pad, pad);
        titleView = add(body, new TextView(context));
        titleView.setTextSize(22);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        bylineView = add(body, new TextView(context));
        badgeView = add(body, new TextView(context));
        badgeView.setText(R.string.article_translated);
        badgeView.setVisibility(GONE);
        articleText = new ArticleText(add(body, new TextView(context)));
        relatedList = add(body, new LinearLayout(context));
        relatedList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(body);
        addView(scroll);
        // The colorizer exists only with a top toolbar. ArticlesView passes null, so its pages
        // keep no colorizer and never reach showToolbars, which needs one.
        colorizer = toolbar == null ? null : new ArticleToolbarColorizer(this, toolbar, new ArrayList<>(Arrays.asList(toolbar, bottomToolbar)));
        if (colorizer != null) {
            colorizer.applyColors(true);
            // Moving up, or reaching the top, shows the bars. A scroll from y 200 to 180, or any
            // move to 0, shows them; a scroll from 180 to 240 hides them.
            scroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> showToolbars(y < oldY || y == 0));
        }
    }

    /**
     * Adds child at the end of parent and returns it, so a field can be assigned and attached in
     * one step.
     */
    private static <T extends View> T add(LinearLayout parent, T child) {
        parent.addView(child);
        return child;
    }

    public void bind(Article article) {
        this.article = article;
        titleView.setText(article.title);
        // With author "Staff" and section "Sports" the byline reads "Staff · Sports". With no
        // author it is just "Sports".
        bylineView.setText(article.author == null ? article.sectionTitle : article.author + " · " + article.sectionTitle);
        articleText.setText(article.text == null ? "" : article.text);
        if (toolbar != null) {
            toolbar.setTitle(article.sectionTitle);
        }
        // Cleared first, so binding another article does not append its links under the old ones.
        relatedList.removeAllViews();
        if (article.related != null) {
            for (Article related : article.related) {
                TextView link = add(relatedList, new TextView(getContext()));
                link.setText(related.title);
                link.setPadding(0, 16, 0, 16);
                link.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onRelatedArticleClicked(related);
                    }
                });
            }
        }
    }

    /** Slides both toolbars out of sight or back, unless they already are there or moving. */
    void showToolbars(boolean show) {
        // Skips when the bars already are where asked (show true while not hidden, or false while
        // hidden) or when the colorizer is still moving them.
        if (show == !toolbarsHidden || colorizer.animating) {
            return;
        }
        toolbarsHidden = !show;
        // Hiding moves the top bar up by its own height and the bottom bar down by its own height,
        // so both leave the view; a target of 0 brings them back.
        colorizer.animateTranslation(toolbar, show ? 0 : -toolbar.getHeight());
        if (bottomToolbar != null) {
            colorizer.animateTranslation(bottomToolbar, show ? 0 : bottomToolbar.getHeight());
        }
    }

    /** The badge shows once the article has loaded and it is a translation. */
    public void setTranslationBadge(DataResult<Boolean> result) {
        // Loading or failed results hide the badge, and so does a Success whose data is false or
        // null.
        boolean translated = result instanceof DataResult.Success && Boolean.TRUE.equals(result.getData());
        badgeView.setVisibility(translated ? VISIBLE : GONE);
    }

    public void setToolbarTinted(boolean tinted) {
        toolbarTinted = tinted;
    }

    /** Lets go of the article and its listeners when the screen goes. */
    public void release() {
        // After this, taps on related links do nothing, because their click handlers find no
        // listener.
        listener = null;
        article = null;
        if (toolbar != null) {
            toolbar.animate().cancel();
        }
    }
}
