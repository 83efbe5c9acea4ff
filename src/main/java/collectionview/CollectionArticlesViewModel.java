/*
 * Pairs an ArticlesDao with the id of the one collection whose articles are shown; the constructor
 * only stores them.
 */
package collectionview;

import db.ArticlesDao;

/** The articles of one collection. */
public class CollectionArticlesViewModel {
    public final ArticlesDao articlesDao;
    public final String collectionId;

    public CollectionArticlesViewModel(ArticlesDao articlesDao, String collectionId) {
        this.articlesDao = articlesDao;
        this.collectionId = collectionId;
    }
}
