package xc;

import android.graphics.RectF;

import java.util.List;

/** Where an article sits on its page: its regions, in fractions of the page. */
public class ArticleLayout {
    public final List<Region> regions;

    public ArticleLayout(List<Region> regions) {
        // The list is kept as given, not copied, so later changes by the caller show through here.
        this.regions = regions;
    }

    public static class Region {
        private final RectF bounds;

        public Region(RectF bounds) {
            this.bounds = bounds;
        }

        public RectF getBounds() {
            return bounds;
        }
    }
}
