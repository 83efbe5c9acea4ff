package vh;

/** The kinds of section of the multi-feed home. */
public final class SectionTypes {
    /**
     * RSS is the only kind, so a switch over Kind has one case.
     */
    public enum Kind { RSS }
}
