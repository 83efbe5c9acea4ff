/*
 * Hosts a swipeable ArticlesView over the articles list and drives an ArticleActionHandler that
 * exists only while the view is attached. Page swipes and the page-preview button reach the
 * handler through presenter, so both do nothing between detach and the next attach.
 */
package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.pressreader.lethbridgeherald.R;

import java.util.ArrayList;
import java.util.List;

import sh.ArticleSelector;
import xc.Article;

/**
 * Reads a list of articles one at a time (articles and the first one, article, are set before the
 * view). Each article swiped to is loaded in full; once loaded it becomes the shown one.
 */
public class ArticlesHostController extends BaseController {
    public List<Article> articles = new ArrayList<>();
    public Article article;
    public ArticlesView articlesView;
    public ArticleSelector selector;
    public ArticleActionHandler presenter;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        View view = inflater.inflate(R.layout.articles_host, container, false);
        articlesView = new ArticlesView(container.getContext(), articles, this);
        selector = articlesView;
        ((ViewGroup) view.findViewById(R.id.articles_frame)).addView(articlesView);
        // indexOf gives -1 when article is not in the list; the max turns that into the first
        // page, shown without animation.
        articlesView.setCurrentItem(Math.max(0, articles.indexOf(article)), false);
        articlesView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Article shown = articles.get(position);
                // Comparing ids with the handler's current article keeps the article already
                // loaded from being loaded again.
                if (presenter != null && !shown.id.equals(presenter.article.id)) {
                    presenter.load(shown, null);
                }
            }
        });
        view.findViewById(R.id.page_preview).setOnClickListener(v -> {
            if (presenter != null) {
                presenter.onActionClicked(presenter.article);
            }
        });
        return view;
    }

    @Override
    protected void onAttach(View view) {
        // A new handler is made on each attach, with finders over this view. It starts from the
        // field article, not from the page last swiped to.
        presenter = new ArticleActionHandler(this, new CurrentArticleViewGetter(this), new ArticleToolsBlockFinder(view), selector, new PagePreviewFinder(view));
        presenter.load(article, null);
    }

    @Override
    protected void onDetach(View view) {
        presenter.destroy();
        presenter = null;
    }
}
