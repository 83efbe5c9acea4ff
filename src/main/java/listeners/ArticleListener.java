/*
 * Two callbacks: an article was tapped, or a comment on an article was.
 */
package listeners;

import ci.Comment;
import xc.Article;

/** Taps on article previews. */
public interface ArticleListener {
    void onArticleClick(Article article);

    void onCommentClick(Article article, Comment comment);
}
