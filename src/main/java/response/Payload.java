package response;

/** The body of a reply; content is what was asked for. */
public class Payload {
    /**
     * Object: the caller casts it to the type it asked for.
     */
    public final Object content;

    public Payload(Object content) {
        this.content = content;
    }
}
