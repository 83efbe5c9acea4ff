package xc;

/** Where an article was opened from (a section, a search, the similar flow); kept with it by the presenter. */
public class ArticleContext {
    /**
     * Fixed at construction; a different origin needs a new ArticleContext.
     */
    public final String source;

    public ArticleContext(String source) {
        this.source = source;
    }
}
