package com.evsanor.pressreader.android.core.catalog;

/** What a catalog list is narrowed to: a language, or none. */
public class NewspaperFilter {
    /**
     * Null, the default, means the list is not narrowed by language.
     */
    public String language;
}
