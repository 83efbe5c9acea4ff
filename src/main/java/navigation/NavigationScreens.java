package navigation;

public final class NavigationScreens {
    /**
     * Private, so ScreenType is reached only through this holder class.
     */
    private NavigationScreens() {
    }

    /** The screens that have a tab in the navigation bar. */
    public enum ScreenType {
        HOME, LOCAL_STORE, MY_LIBRARY, MORE, ACCOUNTS, WEBVIEW, SETTINGS
    }
}
