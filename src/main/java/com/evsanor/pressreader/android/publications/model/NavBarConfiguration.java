package com.evsanor.pressreader.android.publications.model;

import java.util.List;

import services.AppServices;

/**
 * The app config's nav bar ({@code settings.navBar}): the items beyond the bar's room are folded
 * into the More screen.
 */
public class NavBarConfiguration {
    public List<Item> folded;

    /** One configured item: its kind, icon (a {@link MenuIconAlias} value), title (a string name) and link. */
    public static class Item {
        public MenuItemType type;
        public String icon;
        public String title;
        public String link;
    }

    /**
     * Read from the app config on every call, so a replaced config takes effect at once.
     */
    private static NavBarConfiguration current() {
        return AppServices.getInstance().getConfig().settings.navBar;
    }

    public static boolean isConfigExists() {
        return current() != null;
    }

    /**
     * Null when no nav bar is configured; a configured nav bar may still have a null folded list.
     */
    public static List<Item> getFoldedItems() {
        return isConfigExists() ? current().folded : null;
    }
}
