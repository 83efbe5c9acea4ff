/*
 * Pages through a list of articles with a ViewPager. Its adapter builds an ArticleDetailsView for
 * a position when the pager asks for it and forgets the view when the pager destroys it. The views
 * array maps positions to the pages that are alive, so the current page can be found for the
 * translation badge. select moves to an article by id and puts the given copy into the list.
 */
package com.evsanor.pressreader.android.reading.nativeflow.articlesview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.List;

import app.core.DataResult;
import app.payment.BaseController;
import sh.ArticleSelector;
import xc.Article;

/** A list of articles read one at a time, swiping from one to the next. */
public class ArticlesView extends ViewPager implements ArticleSelector {
    public final List<Article> articles;
    /**
     * Holds only the positions the pager keeps alive; other positions are absent.
     */
    private final SparseArray<ArticleDetailsView> views = new SparseArray<>();

    public ArticlesView(Context context, List<Article> articles, BaseController controller) {
        super(context);
        this.articles = articles;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return articles.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // No toolbars are passed, so these pages never slide toolbars away.
                ArticleDetailsView view = new ArticleDetailsView(context, null, null, null, controller);
                view.bind(articles.get(position));
                views.put(position, view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                views.remove(position);
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key.
                return view == object;
            }
        });
    }

    public ArticleDetailsView getCurrentArticleView() {
        // Null when the current position has no built page yet.
        return views.get(getCurrentItem());
    }

    public void setTranslationBadge(DataResult<Boolean> result) {
        ArticleDetailsView view = getCurrentArticleView();
        if (view != null) {
            view.setTranslationBadge(result);
        }
    }

    /** Shows the article (by id), keeping this copy of it. */
    @Override
    public void select(Article article) {
        // The loop does not stop at a match, so every entry with that id is replaced and the last
        // match becomes current.
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).id.equals(article.id)) {
                // The new copy is what instantiateItem binds the next time this position is built.
                articles.set(i, article);
                setCurrentItem(i);
            }
        }
    }
}
