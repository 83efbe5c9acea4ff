package app.payment;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import an.Function0;
import bn.ActionLambda;

/**
 * Read on each call. Gives null until the host has an articlesView, then whatever view it reports
 * as current.
 */
public final class CurrentArticleViewGetter extends ActionLambda implements Function0 {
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
