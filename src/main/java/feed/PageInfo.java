package feed;

/** A page as a feed lists it: its number (as text), name and size. */
public class PageInfo {
    /**
     * The page number as text, not an int; parse it wherever arithmetic is needed.
     */
    public final String id;
    public final String name;
    public final int width;
    public final int height;

    public PageInfo(String id, String name, int width, int height) {
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
    }
}
