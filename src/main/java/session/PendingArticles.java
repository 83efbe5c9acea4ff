package session;

import java.util.ArrayList;
import java.util.List;

import document.Article;

/** Articles waiting to be handled, each with the key it came with. */
public final class PendingArticles {
    /**
     * Static, so one list is shared by every caller; entries stay until something removes them.
     */
    public static final List<Entry> items = new ArrayList<>();

    public static final class Entry {
        public final String key;
        public final Article article;

        public Entry(String key, Article article) {
            this.key = key;
            this.article = article;
        }
    }
}
