package featured;

import hotspot.Hotspot;

/** The featured items of the hotspot the reader is in (none when not in one). */
public class FeaturedViewModel {
    /**
     * Null while the reader is in no hotspot.
     */
    public Hotspot hotspot;
}
