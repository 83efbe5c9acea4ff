/*
 * Shows an article in two passes: load draws the article it is given at once, then fetches the
 * full one by id from catalog/v1/article and draws it again over the same views. Every draw goes
 * through show, which replaces the current article and flow and rebinds the details view, page
 * preview and tools block obtained from the getters. The four empty on… methods are hooks a
 * subclass overrides, and the fetch is held in disposables until destroy.
 */
package rh;

import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleFlow;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import com.google.gson.Gson;
import com.pressreader.lethbridgeherald.R;

import app.core.DataResult;
import app.payment.BaseController;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function0;
import services.AppServices;
import sh.ArticleSelector;
import xc.Article;
import xc.ArticleContext;

/**
 * Shows an article: the one given at once, then the whole article loaded from the content
 * server, with its page preview and tools (section, share). The host screen decides what opening
 * an article or a section and sharing do, and where the translation badge goes; the badge result
 * is Loading, then Success(translated) or Error.
 */
public class ArticlePresenter {
    public final BaseController controller;
    /**
     * The getters are invoked on every draw, so each may return a different view or null; views of
     * other types are skipped.
     */
    public final Function0 viewGetter;
    public final Function0 toolsBlockGetter;
    public final ArticleSelector selector;
    public final Function0 pagePreviewGetter;
    public ArticleFlow flow;
    public Article article;
    public ArticleContext articleContext;
    /**
     * Holds the article fetch so destroy can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ArticlePresenter(BaseController controller, Function0 viewGetter, Function0 toolsBlockGetter, ArticleSelector selector, Function0 pagePreviewGetter) {
        this.controller = controller;
        this.viewGetter = viewGetter;
        this.toolsBlockGetter = toolsBlockGetter;
        this.selector = selector;
        this.pagePreviewGetter = pagePreviewGetter;
    }

    public void onArticleOpened(Article article) {
    }

    public void onSectionOpened(HomeFeedSection section) {
    }

    public void onArticleShared(Article article) {
    }

    public void onTranslationBadgeUpdated(DataResult<Boolean> result, Article article) {
    }

    public void load(Article article, ArticleContext articleContext) {
        this.articleContext = articleContext;
        show(article);
        // The badge goes to Loading before the fetch, with the given article, so the host can show
        // progress at once.
        onTranslationBadgeUpdated(new DataResult.Loading<>(null), article);
        RestRequest request = new RestRequest(AppServices.getInstance().getServiceManager().getCurrentService(), "catalog/v1/article");
        // The id query parameter selects the article, and Gson parses the reply straight into an
        // Article.
        request.uriBuilder.appendQueryParameter("id", article.id);
        // Parsing runs on io, but show and the badge run on the main thread because they touch
        // views; on failure show is not called again, so the first article stays and the badge
        // gets Error with the message, "null" when the throwable has none.
        disposables.add(request.get()
                .map(json -> new Gson().fromJson(json, Article.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    show(loaded);
                    onTranslationBadgeUpdated(new DataResult.Success<>(loaded.isTranslated()), loaded);
                }, error -> onTranslationBadgeUpdated(new DataResult.Error<>(String.valueOf(error.getMessage()), true), article)));
    }

    private void show(Article article) {
        this.article = article;
        flow = new ArticleFlow(article);
        Object view = viewGetter.invoke();
        // The details view's listener is set again on every draw so its taps reach
        // onArticleOpened.
        if (view instanceof ArticleDetailsView) {
            ((ArticleDetailsView) view).bind(article);
            ((ArticleDetailsView) view).listener = this::onArticleOpened;
        }
        Object preview = pagePreviewGetter.invoke();
        if (preview instanceof AnimatedPagePreview) {
            ((AnimatedPagePreview) preview).show(article);
        }
        // The tools block is cast to View, so it must be a View or null; the section and share
        // clicks capture this draw's article.
        View tools = (View) toolsBlockGetter.invoke();
        if (tools != null) {
            TextView section = tools.findViewById(R.id.tool_section);
            section.setText(article.sectionTitle);
            section.setOnClickListener(v -> onSectionOpened(article.getSection()));
            tools.findViewById(R.id.tool_share).setOnClickListener(v -> onArticleShared(article));
        }
    }

    /** The page preview's action: the flow of articles like this one. */
    public void onActionClicked(Article article) {
        controller.getPageController().openSimilar(controller.getDialogRouter(), article);
    }

    public void destroy() {
        // Cancels a fetch still in flight; a CompositeDisposable disposes anything added after
        // this, so a later load would draw the given article but never the fetched one.
        disposables.dispose();
    }
}
