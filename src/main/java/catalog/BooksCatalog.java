package catalog;

import bookstore.BooksStore;

/** The books section's catalog, read from its store. */
public class BooksCatalog {
    /**
     * Uses the store passed in; the catalog reads through it.
     */
    public final BooksStore store;

    public BooksCatalog(BooksStore store) {
        this.store = store;
    }
}
