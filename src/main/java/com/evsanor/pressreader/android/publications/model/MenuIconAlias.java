package com.evsanor.pressreader.android.publications.model;

/** The icon names a nav-bar configuration may give its items. */
public enum MenuIconAlias {
    /**
     * getValue removes underscores, so the names stay distinct only while no two differ solely by
     * an underscore.
     */
    HOME, CATALOG, PRINT_EDITION, LIBRARY, MORE, ACCOUNT, SUBSCRIPTIONS, WEBVIEW, SETTINGS, WEATHER1, WEATHER2,
    SEND_FEEDBACK, CUSTOMER_SUPPORT, ABOUT, SPORTS, FINANCIAL, OBITUARIES, PODCASTS, PUZZLES;

    /** The name the configuration uses: lower case, no underscore (e.g. "sendfeedback"). */
    public String getValue() {
        return name().replace("_", "").toLowerCase(java.util.Locale.ROOT);
    }
}
