/*
 * Presenter for articles hosted by an ArticlesHostController. Opening, section and share events go
 * to the host's page controller together with its dialog router, and translation badge updates go
 * to the host's articles view and selector. It reads the host's articlesView and selector at each
 * call, so either may be null or change between calls.
 */
package app.payment;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.core.DataResult;
import kotlin.jvm.internal.Intrinsics;
import rh.ArticlePresenter;
import sh.ArticleSelector;
import xc.Article;

public final class ArticleActionHandler extends ArticlePresenter {

    public final ArticlesHostController articlesHostController;

    /**
     * Passes the host to the base presenter and keeps its own reference for the routing calls
     * below.
     */
    public ArticleActionHandler(ArticlesHostController articlesHostController, CurrentArticleViewGetter viewGetter, ArticleToolsBlockFinder toolsBlockGetter, ArticleSelector selector, PagePreviewFinder pagePreviewGetter) {
        super(articlesHostController, viewGetter, toolsBlockGetter, selector, pagePreviewGetter);
        this.articlesHostController = articlesHostController;
    }

    @Override
    public void onArticleOpened(Article article) {
        Intrinsics.checkParameterIsNotNull(article, "article");
        this.articlesHostController.getPageController().openArticle(this.articlesHostController.getDialogRouter(), article);
    }

    @Override
    public void onSectionOpened(HomeFeedSection homeFeedSection) {
        this.articlesHostController.getPageController().openSection(this.articlesHostController.getDialogRouter(), homeFeedSection);
    }

    @Override
    public void onArticleShared(Article article) {
        Intrinsics.checkParameterIsNotNull(article, "article");
        this.articlesHostController.getPageController().shareArticle(this.articlesHostController.getDialogRouter(), article);
    }

    @Override
    public void onTranslationBadgeUpdated(DataResult<Boolean> it, Article article) {
        Intrinsics.checkParameterIsNotNull(article, "article");
        ArticlesView articlesView = this.articlesHostController.articlesView;
        if (articlesView != null) {
            articlesView.setTranslationBadge(it);
        }

        if (it instanceof DataResult.Success) {
            ArticleSelector selector = this.articlesHostController.selector;
            if (selector != null) {
                selector.select(article);
            }
        }

    }
}
