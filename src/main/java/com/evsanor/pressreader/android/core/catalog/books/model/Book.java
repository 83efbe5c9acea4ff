/*
 * An immutable id and title pair, both fixed by the constructor.
 */
package com.evsanor.pressreader.android.core.catalog.books.model;

/** A book of the catalog. */
public class Book {
    public final String id;
    public final String title;

    public Book(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
