package feed;

import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

/** The articles of an issue by section, with its pages by number. */
public class ArticleFeed {
    public String issueRef;
    public Service service;
    public String query;
    /**
     * Keyed by page number, so a page is found without a list index.
     */
    public final SparseArray<PageInfo> pages = new SparseArray<>();
    /**
     * Sections in the order they were added.
     */
    public final List<FeedSection> sections = new ArrayList<>();
}
