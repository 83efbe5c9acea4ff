package app.menu;

/** A menu item's two drawables: as shown, and when its screen is the selected one. */
public final class MenuIcons {
    /**
     * Both fields are drawable resource ids, fixed at construction.
     */
    public final int resId;
    public final int selectedResId;

    public MenuIcons(int resId, int selectedResId) {
        this.resId = resId;
        this.selectedResId = selectedResId;
    }
}
