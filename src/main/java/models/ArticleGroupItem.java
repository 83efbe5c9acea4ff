package models;

import java.util.ArrayList;
import java.util.List;

import previews.PreviewStyle;
import xc.Article;

/** A row of article previews laid out by one holder kind. */
public class ArticleGroupItem extends FlowItem {
    public static class Entry {
        public final Article article;
        public final PreviewStyle style;

        public Entry(Article article) {
            this.article = article;
            // A null or empty comment list gives the plain preview; any comment, the commented
            // one.
            this.style = article.comments == null || article.comments.isEmpty() ? PreviewStyle.PLAIN : PreviewStyle.WITH_COMMENT;
        }
    }

    /** The holder kinds in the order rows take them; each but GRID (up to four) has three slots. */
    public enum Kind { LEAD, GRID, MEDIUM_LEAD, DUAL_LEAD, PLAIN_THREE, COMPACT_LEAD, COMPACT_LEAD_VARIANT }

    public final Kind kind;
    public final List<Entry> articles = new ArrayList<>();

    public ArticleGroupItem(Kind kind) {
        this.kind = kind;
    }

    /** The articles in rows, kinds in turn; the few left at the end go to a grid row. */
    public static List<FlowItem> group(List<Article> list) {
        List<FlowItem> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); ) {
            // Kinds cycle by row count: with seven kinds, row 7 is LEAD again and row 8 GRID.
            Kind kind = Kind.values()[rows.size() % Kind.values().length];
            // Fewer than three left go to a grid row: 8 articles give LEAD 3, GRID 4, then GRID 1.
            if (list.size() - i < 3) {
                kind = Kind.GRID;
            }
            ArticleGroupItem row = new ArticleGroupItem(kind);
            // The end is capped at the list's size, so the last row may hold fewer than its slots.
            for (int end = Math.min(list.size(), i + (kind == Kind.GRID ? 4 : 3)); i < end; i++) {
                row.articles.add(new Entry(list.get(i)));
            }
            rows.add(row);
        }
        return rows;
    }
}
