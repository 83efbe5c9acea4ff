package com.evsanor.pressreader.android.publications.model;

/** The kinds of item a nav-bar configuration may hold. */
public enum MenuItemType {
    /**
     * Unlike MenuIconAlias, this has BOOKMARKS, HOTSPOT, BLOG, HELP and ORDER, and no weather or
     * section kinds.
     */
    HOME, CATALOG, LIBRARY, MORE, ACCOUNT, SUBSCRIPTIONS, WEBVIEW, SETTINGS, SEND_FEEDBACK, CUSTOMER_SUPPORT, ABOUT,
    BOOKMARKS, HOTSPOT, BLOG, HELP, ORDER
}
