package xc;

/** A media item of an article. */
public class MediaItem {
    /**
     * The constants are lowercase, so name() and valueOf() use "audio" and "video".
     */
    public enum Type { audio, video }
}
