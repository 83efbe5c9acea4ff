package images;

/** Where a page image can come from besides the server: its PDF, if any. */
public class Source {
    /**
     * Null when the page has no PDF.
     */
    public PdfSource pdf;
}
