package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.Activity;

import navigation.Navigator;
import qh.ResultReceiver;
import services.AppServices;
import xc.Article;

/**
 * What follows from reading one article: the results of what was started from it. A share sent
 * from the article is counted once the share sheet reports it done.
 */
public class ArticleFlow {
    public final Article article;
    public ResultReceiver resultReceiver;

    public ArticleFlow(Article article) {
        this.article = article;
        this.resultReceiver = (requestCode, resultCode, data) -> {
            // Only a share the sheet reports as done is counted; a cancelled share or any other
            // request is ignored.
            if (requestCode == Navigator.REQUEST_SHARE && resultCode == Activity.RESULT_OK) {
                AppServices.getInstance().analytics.trackArticleShared(article.id);
            }
        };
    }
}
