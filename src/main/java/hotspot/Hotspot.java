package hotspot;

/** A place (a library, a hotel) whose readers get the publisher's content. */
public class Hotspot {
    /**
     * Set once at construction; it is the only state the object holds.
     */
    public final String id;

    public Hotspot(String id) {
        this.id = id;
    }
}
