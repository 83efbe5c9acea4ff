package com.evsanor.pressreader.android.view;

/** A page of the app's web content; value is its name on the server. */
public enum PageContentType {
    /**
     * The string, not the constant's name, is the page's name on the server.
     */
    HOME("home");

    public final String value;

    PageContentType(String value) {
        this.value = value;
    }
}
