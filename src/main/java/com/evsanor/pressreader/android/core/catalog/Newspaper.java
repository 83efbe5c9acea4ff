package com.evsanor.pressreader.android.core.catalog;

/** A title of the catalog, known by its cid. */
public class Newspaper {
    public String cid;
    public long serviceId;
    public String title;
}
