package images;

/** An image wanted at a size: its path on the image server, and its source when it has a PDF. */
public class ImageRequest {
    public final String path;
    public final int width;
    public final int height;
    /**
     * Null unless set after construction.
     */
    public Source source;

    public ImageRequest(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }
}
