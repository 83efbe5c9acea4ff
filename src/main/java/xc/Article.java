package xc;

import android.graphics.RectF;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.ArrayList;
import java.util.List;

import ci.Comment;
import la.ArticlePath;

/** An article of an issue, as the content server sends it (catalog/v1/article and .../articles). */
public class Article {
    public String id;
    public String cid;
    public String date;
    public String section;
    public String sectionTitle;
    public String title;
    public String author;
    public String text;
    /** The language the article was translated from; null for an article in its own language. */
    public String translatedFrom;
    /** Its place in the issue. */
    public int index;
    public int page;
    /** Where it sits on its page: {left, top, right, bottom} in fractions of the page. */
    public float[][] regions;
    public List<Article> related;
    public List<Comment> comments;
    private transient ArticleLayout layout;

    /** Its layout on the page, built once from regions; refresh builds it again. */
    public ArticleLayout getLayout(boolean refresh) {
        // The field is transient, so it is left out of Java serialization and rebuilt here when it
        // comes back null.
        if (layout == null || refresh) {
            List<ArticleLayout.Region> list = new ArrayList<>();
            // Null regions give an empty layout, never a null one.
            if (regions != null) {
                for (float[] r : regions) {
                    // Each entry needs at least four values; a shorter array throws
                    // ArrayIndexOutOfBoundsException.
                    list.add(new ArticleLayout.Region(new RectF(r[0], r[1], r[2], r[3])));
                }
            }
            layout = new ArticleLayout(list);
        }
        return layout;
    }

    public boolean isTranslated() {
        // An empty string also counts as translated; only null means the article's own language.
        return translatedFrom != null;
    }

    public HomeFeedSection getSection() {
        // A new section object is built on each call.
        return new HomeFeedSection(section, sectionTitle);
    }

    /** Where it is: newspaper, issue date and id. */
    public ArticlePath path() {
        return new ArticlePath(cid, date, id);
    }
}
