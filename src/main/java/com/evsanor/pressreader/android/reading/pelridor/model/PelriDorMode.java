package com.evsanor.pressreader.android.reading.pelridor.model;

/** What a smart flow shows: the reader's feed, one section's articles, or an article with those like it. */
public enum PelriDorMode {
    /**
     * Each constant's name is its name() and valueOf() text; renaming one changes that text.
     */
    Feed, Category, Similar
}
