package la;

/** Where an article is: its newspaper (collection), issue and id. */
public class ArticlePath {
    public final String collectionId;
    public final String issueId;
    public final String articleId;

    /**
     * All three ids are stored as given; none is checked for null.
     */
    public ArticlePath(String collectionId, String issueId, String articleId) {
        this.collectionId = collectionId;
        this.issueId = issueId;
        this.articleId = articleId;
    }
}
