/*
 * Holds the fixed data of one menu item and runs its action. run hands the stored function four
 * arguments in the order router, service, hideToolbar, link, and drops what it returns.
 */
package app.menu;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.functions.Function4;
import navigation.NavigationScreens;

/** A menu item: its view id, screen, title, icons and the action (router, service, hideToolbar, link) it runs. */
public final class MenuItemEntry {
    public final int id;
    public final NavigationScreens.ScreenType screenType;
    public final int titleRes;
    public final MenuIcons defaultIcon;
    public final Function4<Object, Object, Object, Object, Object> action;

    /**
     * The raw Function4 passed in is stored in a field with Object type arguments, an unchecked
     * conversion, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    public MenuItemEntry(int id, NavigationScreens.ScreenType screenType, int titleRes, MenuIcons defaultIcon, Function4 action) {
        this.id = id;
        this.screenType = screenType;
        this.titleRes = titleRes;
        this.defaultIcon = defaultIcon;
        this.action = action;
    }

    public void run(Router router, Service service, boolean hideToolbar, String link) {
        action.invoke(router, service, hideToolbar, link);
    }
}
