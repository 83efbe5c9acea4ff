package response;

/** A reply as it arrives; body is its Payload. */
public class Envelope {
    /**
     * Typed Object: callers cast it to Payload before reading content.
     */
    public final Object body;

    public Envelope(Object body) {
        this.body = body;
    }
}
