package sh;

import xc.Article;

/** Makes an article the current one of a list of articles. */
public interface ArticleSelector {
    void select(Article article);
}
