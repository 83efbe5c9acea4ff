/*
 * Zero-argument function that gives the host's current article view, read at each invoke; it
 * returns null while the host has no articles view, so callers must allow for null.
 */
package app.payment;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CurrentArticleViewGetter extends Lambda implements Function0 {
    public final ArticlesHostController host;

    public CurrentArticleViewGetter(ArticlesHostController host) {
        super(0);
        this.host = host;
    }

    @Override
    public Object invoke() {
        ArticlesView articlesView = this.host.articlesView;
        return articlesView == null ? null : articlesView.getCurrentArticleView();
    }
}
