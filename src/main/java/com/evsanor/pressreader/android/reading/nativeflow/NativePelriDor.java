/*
 * Keeps a stack of flow pages as children of this frame. showComment hides every page, adds a new
 * FlowListView on top, shows the progress view and loads the article with its similar articles;
 * goBack removes the top page and shows the one beneath it. setup must run before any page is
 * shown, because pages read the view model, lifecycle owner and params stored here. The mode
 * becomes Similar for each opened article and returns to the setup mode once one page remains.
 * Every change of mode or title, and every load event, goes to the listener.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListView;
import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.pelridor.model.PelriDorMode;
import com.pressreader.lethbridgeherald.R;

import app.payment.ControllerLifecycleOwner;
import ci.Comment;
import flow.SmartFlowController;
import qh.FlowParams;
import th.ArticlesViewModel;
import xc.Article;

/**
 * A smart flow: pages of article previews stacked one over the other. Opening an article adds a
 * page with it and the articles like it; back leaves the top page, and from the first page goes
 * to the host. The host hears of each change through its HostCallbacks.
 */
public class NativePelriDor extends FrameLayout implements SmartFlowController {
    public PelriDorMode mode;
    public ViewGroup flowRoot;
    public FlowParams flowParams;
    public ControllerLifecycleOwner<?> flowLifecycleOwner;
    public ArticlesViewModel flowViewModel;
    public Router flowRouter;
    /**
     * The mode given to setup, which goBack restores when only the first page is left.
     */
    private PelriDorMode setupMode;
    /**
     * Starts as an implementation that overrides nothing, so calls made before setListener need no
     * null check.
     */
    private ArticleHtmlWebViewRoot.HostCallbacks listener = new ArticleHtmlWebViewRoot.HostCallbacks() {
    };

    public NativePelriDor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ArticleHtmlWebViewRoot.HostCallbacks listener) {
        this.listener = listener;
    }

    public ArticleHtmlWebViewRoot.HostCallbacks getListener() {
        return listener;
    }

    public void setup(PelriDorMode mode, ViewGroup root, FlowParams params, ControllerLifecycleOwner<?> owner, ArticlesViewModel viewModel, Router router) {
        this.mode = setupMode = mode;
        this.flowRoot = root;
        this.flowParams = params;
        this.flowLifecycleOwner = owner;
        this.flowViewModel = viewModel;
        this.flowRouter = router;
    }

    public void initialize(PelriDorMode mode, ViewGroup root, FlowParams params, ControllerLifecycleOwner<?> owner, ArticlesViewModel viewModel, Router router) {
        setup(mode, root, params, owner, viewModel, router);
    }

    @Override
    public PelriDorMode getMode() {
        return mode;
    }

    @Override
    public void showArticle(Article article) {
        showComment(article, null);
    }

    public void openArticle(Article article) {
        showArticle(article);
    }

    public void openComment(Article article, Comment comment) {
        showComment(article, comment);
    }

    /** Opens a page with the article (and the comment, when one is given) over the others. */
    @Override
    public void showComment(Article article, Comment comment) {
        // showPage runs before showArticle, so the new page is attached and the spinner is up
        // before its load starts. The page hides the spinner through onContentLoaded once its data
        // arrives.
        FlowListView page = new FlowListView(this);
        showPage(page);
        page.showArticle(article, comment);
        changeMode(PelriDorMode.Similar);
        listener.onTitleBarChanged(article.title, false);
    }

    /** Leaves the top page, or with one page left hands back to the host. */
    public void goBack() {
        // With 0 or 1 page there is nothing to pop, so the host handles back.
        if (getChildCount() < 2) {
            listener.onBack();
            return;
        }
        // With three pages, the third is removed, the second is shown and the mode stays Similar.
        // With two pages, the first is shown and the mode returns to setupMode.
        removeViewAt(getChildCount() - 1);
        View top = getChildAt(getChildCount() - 1);
        top.setVisibility(VISIBLE);
        if (getChildCount() == 1) {
            changeMode(setupMode);
        }
        // Only a section's first page restores the section title; article pages leave the title
        // bar as it is.
        if (top instanceof CategoryView) {
            listener.onTitleBarChanged(((CategoryView) top).section.title, true);
        }
    }

    /** True when the shown page has no article previews. */
    public boolean isEmpty() {
        // With no children, getChildAt(-1) gives null, which also counts as empty.
        View top = getChildAt(getChildCount() - 1);
        return !(top instanceof FlowListView) || ((FlowListView) top).isEmpty();
    }

    /** Loads every page again. */
    public void refreshContent() {
        // onContentLoaded turns the spinner off again; each page calls it once its result is no
        // longer loading.
        showProgress(true);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof FlowListView) {
                ((FlowListView) getChildAt(i)).refresh();
            }
        }
    }

    public void onContentLoaded() {
        showProgress(false);
        listener.onContentLoaded();
    }

    public void onLayoutUpdated() {
        listener.onLayoutUpdated();
    }

    private void showPage(View page) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        addView(page);
        showProgress(true);
    }

    private void changeMode(PelriDorMode newMode) {
        // The listener hears only of real changes, so opening a second article while already in
        // Similar mode sends no event.
        if (mode != newMode) {
            mode = newMode;
            listener.onModeChanged(newMode);
        }
    }

    private void showProgress(boolean show) {
        // Before setup flowRoot is null, and a root without flow_progress also has nothing to
        // show, so both cases do nothing.
        View progress = flowRoot == null ? null : flowRoot.findViewById(R.id.flow_progress);
        if (progress != null) {
            progress.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
