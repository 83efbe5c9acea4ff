package xc;

/** A section of an issue's table of contents: its first and last page, and whether it is the current one. */
public class TocSection {
    /** A page: its number, its printed label and the title of the section starting there, if any. */
    public static class Page {
        public final int number;
        public final String label;
        /**
         * May be null for a page where no section starts.
         */
        public final String title;

        public Page(int number, String label, String title) {
            this.number = number;
            this.label = label;
            this.title = title;
        }
    }

    public final Page startPage;
    public final Page endPage;
    /**
     * The only mutable field; it starts false until a caller marks this section as the current
     * one.
     */
    public boolean selected;

    public TocSection(Page startPage, Page endPage) {
        this.startPage = startPage;
        this.endPage = endPage;
    }
}
