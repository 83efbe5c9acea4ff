package app.payment;

import android.app.Activity;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;
import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.pelridor.PelriDor;

import bn.Checks;
import ci.Comment;
import me.ActivityHelper;
import xc.Article;

/**
 * Feeds smart-flow events back into the same NativePelriDor it was built with.
 */
public final class NewsfeedWebListener extends ArticleHtmlWebViewRoot.Listener {
    public NewsfeedWebListener(View argView, NativePelriDor argWebView, NewsfeedController argNewsfeedController) {
        super();
        this.view = argView;
        this.webView = argWebView;
    }

    /**
     * Mode and title-bar changes only have their arguments checked.
     */
    @Override
    public void onSectionModeChanged(PelriDor.Mode m) {
        Checks.checkParameterIsNotNull(m, "m");
    }

    @Override
    public void onCommentOpened(Article article, Comment comment) {
        Checks.checkParameterIsNotNull(article, "article");
        Checks.checkParameterIsNotNull(comment, "comment");
        // Comment and article picks open in the same flow that raised them.
        this.webView.openComment(article, comment);
    }

    @Override
    public void onArticleSelected(Article article) {
        Checks.checkParameterIsNotNull(article, "article");
        this.webView.openArticle(article);
    }

    @Override
    public void onTitleBarChanged(String titleBar, boolean showLogo) {
        Checks.checkParameterIsNotNull(titleBar, "titleBar");
    }

    @Override
    public void onBackRequested() {
        // The activity is found from the view's context. If none is found, the back request is
        // dropped.
        Activity activity = ActivityHelper.Finder.findActivity(this.view.getContext());
        if (activity != null) {
            activity.onBackPressed();
        }

    }

    public final NativePelriDor webView;
    public final View view;
}
