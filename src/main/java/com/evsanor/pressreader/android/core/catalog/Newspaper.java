package com.evsanor.pressreader.android.core.catalog;

/** A title of the catalog, known by its cid. */
public class Newspaper {
    /**
     * The key a title is known by; null until set.
     */
    public String cid;
    public long serviceId;
    public String title;
    /** Date of the issue at hand, if any. */
    public java.util.Date issueDate;
    /** The store product of the title, when it is sold as one. */
    public String productId;
}
