package qh;

/** How a smart flow loads: at most limit articles a page. */
public class FlowParams {
    /**
     * 24 articles a page unless the caller sets another limit.
     */
    public int limit = 24;
}
