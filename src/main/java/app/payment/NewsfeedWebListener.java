/*
 * Receives smart-flow callbacks from the NativePelriDor that NewsfeedController sets up. Comment
 * and article picks are shown in that same view, back calls reach the hosting activity's
 * onBackPressed, and mode and title-bar changes are only null-checked.
 */
package app.payment;

import android.app.Activity;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;
import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.pelridor.model.PelriDorMode;

import kotlin.jvm.internal.Intrinsics;
import ci.Comment;
import activities.ActivityUtils;
import xc.Article;

/**
 * Feeds smart-flow events back into the same NativePelriDor it was built with.
 */
public final class NewsfeedWebListener extends ArticleHtmlWebViewRoot.HostCallbacks {
    public NewsfeedWebListener(View argView, NativePelriDor argWebView, NewsfeedController argNewsfeedController) {
        super();
        this.view = argView;
        this.webView = argWebView;
    }

    @Override
    public void onModeChanged(PelriDorMode m) {
        Intrinsics.checkParameterIsNotNull(m, "m");
    }

    @Override
    public void onCommentSelected(Article article, Comment comment) {
        Intrinsics.checkParameterIsNotNull(article, "article");
        Intrinsics.checkParameterIsNotNull(comment, "comment");
        this.webView.showComment(article, comment);
    }

    @Override
    public void onArticleSelected(Article article) {
        Intrinsics.checkParameterIsNotNull(article, "article");
        this.webView.showArticle(article);
    }

    @Override
    public void onTitleBarChanged(String titleBar, boolean showLogo) {
        Intrinsics.checkParameterIsNotNull(titleBar, "titleBar");
    }

    @Override
    public void onBack() {
        // The activity is found from the layout view's context; if none is found, the back call is
        // dropped.
        Activity activity = ActivityUtils.findActivity(this.view.getContext());
        if (activity != null) {
            activity.onBackPressed();
        }

    }

    /**
     * Both come from the constructor: webView is used to show picks, and view only for its
     * context.
     */
    public final NativePelriDor webView;
    public final View view;
}
