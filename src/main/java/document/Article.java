package document;

/** An article on a page of an issue's layout. */
public class Article {
    /**
     * There is no setter, so nothing outside this class changes the id.
     */
    private String articleId;
    public String title;

    public Article(String articleId, String title) {
        this.articleId = articleId;
        this.title = title;
    }

    public String getArticleId() {
        return articleId;
    }
}
