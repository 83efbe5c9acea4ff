package document;

/** A page's size in the layout's units. */
public class PageSize {
    /**
     * Both stay 0 when the JSON leaves them out.
     */
    public int width;
    public int height;
}
