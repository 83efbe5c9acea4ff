package feed;

import java.util.ArrayList;

/** A titled run of feed articles. */
public class FeedSection {
    public final String title;
    /**
     * Kept as given, not copied, so later changes to the list show here.
     */
    public final ArrayList<FeedArticle> items;

    public FeedSection(String title, ArrayList<FeedArticle> items) {
        this.title = title;
        this.items = items;
    }
}
