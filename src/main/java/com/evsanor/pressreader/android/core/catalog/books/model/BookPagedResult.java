package com.evsanor.pressreader.android.core.catalog.books.model;

import java.util.ArrayList;
import java.util.List;

/** One page of books (their titles) and the offset of the next page, -1 after the last. */
public class BookPagedResult {
    public final List<String> titles;
    public final int nextOffset;

    public BookPagedResult(List<String> titles, int nextOffset) {
        this.titles = titles;
        this.nextOffset = nextOffset;
    }

    public BookPagedResult() {
        // An empty page with nextOffset -1, so callers see nothing more to load.
        this(new ArrayList<>(), -1);
    }
}
