package feed;

import document.Article;

/** An article in a feed, for the given reader, under its section's title. */
public class FeedArticle {
    public final String userId;
    public final Article article;
    /**
     * Not set by the constructor; null until the section's title is assigned.
     */
    public String sectionTitle;

    public FeedArticle(String userId, Article article) {
        this.userId = userId;
        this.article = article;
    }
}
