package ads;

/** One ad banner the back end offers: where it goes, its ad unit and its size in dp. */
public class AdBanner {
    public final AdPlacement placement;
    public final String slot;
    public final String unitId;
    /**
     * Width and height are in dp; scale them by the display density before sizing a view in
     * pixels.
     */
    public final int width;
    public final int height;

    public AdBanner(AdPlacement placement, String slot, String unitId, int width, int height) {
        this.placement = placement;
        this.slot = slot;
        this.unitId = unitId;
        this.width = width;
        this.height = height;
    }
}
