package flow;

import com.evsanor.pressreader.android.reading.pelridor.model.PelriDorMode;

import ci.Comment;
import xc.Article;

/** Drives a smart flow: opens an article or a comment in it, and tells its mode. */
public interface SmartFlowController {
    /**
     * Opens the article in the flow with the given comment in view.
     */
    void showComment(Article article, Comment comment);

    void showArticle(Article article);

    PelriDorMode getMode();
}
