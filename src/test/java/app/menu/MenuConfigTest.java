/*
 * Checks that each MenuConfig item, run through the shared Navigator, puts the expected screen on
 * top of the activity's main router, and that the blog and feedback items start an outside
 * activity or show a dialog instead. The run helper looks an item up by its enum constant's name,
 * runs it, idles and returns the controller then on top, so each assertion sees only the latest
 * item's result. The signIn, idle, drag and activity members come from StandInFixture.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.MenuIconAlias;
import com.evsanor.pressreader.android.publications.model.MenuItemType;
import com.pressreader.lethbridgeherald.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import account.details.AccountDetailsController;
import account.details.StandInFixture;
import app.payment.EmptyFragment;
import app.payment.SettingsFragment;
import app.registration.CustomerServiceFragment;
import app.registration.SubscriptionsController;
import app.trial.MoreFragment;
import bookmarks.BookmarksController;
import navigation.Navigator;
import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class MenuConfigTest extends StandInFixture {
    private Router router;
    /**
     * A new MenuConfig is built for each test instance, so items do not carry state from one test
     * method to the next.
     */
    private final MenuConfig menu = new MenuConfig(Navigator.getInstance());

    private Object run(MenuItemType type, Service service, boolean hideToolbar, String link) {
        // Items are keyed by the enum constant's name, so MenuItemType.ACCOUNT is looked up as
        // "ACCOUNT".
        menu.menuItems.get(type.name()).run(router, service, hideToolbar, link);
        idle();
        // Idling first lets the item's transaction finish, so the last back stack entry is the
        // screen the item just opened.
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    @Test
    public void eachItemOpensItsScreenThroughTheNavigator() {
        Service service = signIn("reader@example.com", "reader-pass");
        router = activity.getMainRouter();
        // The EmptyFragment root gives the pushed screens something to sit on, and the size check
        // below counts entries above it.
        router.setRoot(com.bluelinelabs.conductor.RouterTransaction.with(new EmptyFragment()));
        assertEquals(R.drawable.ic_home_filled, menu.getIcons(MenuIconAlias.HOME.getValue()).selectedResId);
        assertSame(AccountDetailsController.class, run(MenuItemType.ACCOUNT, service, false, null).getClass());
        assertSame(SubscriptionsController.class, run(MenuItemType.SUBSCRIPTIONS, service, true, null).getClass());
        assertSame(CustomerServiceFragment.class, run(MenuItemType.CUSTOMER_SUPPORT, service, false, null).getClass());
        // After three items only one screen sits above the root, so these items do not stack on
        // one another.
        assertEquals(1, router.getBackstackSize() - 1);
        assertSame(SettingsFragment.class, run(MenuItemType.SETTINGS, service, false, null).getClass());
        // With hideToolbar set, SETTINGS leaves an EmptyFragment on top rather than a
        // SettingsFragment.
        assertSame(EmptyFragment.class, run(MenuItemType.SETTINGS, service, true, null).getClass());
        // HOTSPOT reuses SettingsFragment and picks its part through the open_section argument,
        // here 3.
        assertEquals(3, ((SettingsFragment) run(MenuItemType.HOTSPOT, service, false, null)).getArgs().getInt("open_section"));
        assertSame(MoreFragment.class, run(MenuItemType.MORE, service, false, null).getClass());
        Controller bookmarks = (Controller) run(MenuItemType.BOOKMARKS, service, false, null);
        assertSame(BookmarksController.class, bookmarks.getClass());
        // The bookmarks app bar, moved by the fixture's drag helper with 28, must end at a
        // translationX of 20, within 0.01.
        assertEquals(20f, drag(bookmarks.getView(), R.id.app_bar, 28).getTranslationX(), 0.01f);

        // The link passed to BLOG below is empty, yet the started intent carries this configured
        // address, so the item reads the config.
        AppServices.getInstance().getConfig().links.blog = "mailto:blog@example.com";
        run(MenuItemType.BLOG, service, false, "");
        assertEquals("mailto:blog@example.com", shadowOf(activity).getNextStartedActivity().getDataString());
        run(MenuItemType.SEND_FEEDBACK, service, false, null);
        assertEquals("Send us feedback", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
    }
}
