package catalog;

/** An entry of the catalog and the source it comes from. */
public class CatalogEntry {
    /**
     * The source this entry belongs to; fixed once the entry is built.
     */
    public final Source source;

    public CatalogEntry(Source source) {
        this.source = source;
    }

    /**
     * The flag is public and mutable, so it can change after entries are built.
     */
    public static class Source {
        /** Whether the source's entries are offered. */
        public boolean enabled;
    }
}
