/*
 * Tests the settings host fragment that Navigator.openSettings places in the main router. On a
 * phone the container holds one flat preference page whose categories follow config flags and the
 * debug switch. On an sw600dp tablet a menu lists the visible section codes and selects the one
 * asked for. The tests also cover the bottom-bar tab, the pushed auto-translation page and its
 * toolbar title, the hideToolbar argument and activity recreation. The last test follows location
 * permission and hotspot results through to the session.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.pressreader.lethbridgeherald.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import config.ContentTypes;
import navigation.NavigationScreens.ScreenType;
import navigation.NavigationTracker;
import navigation.Navigator;
import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class SettingsHostTest {

    @Test
    public void phoneShowsTheFlatListByTheConfigFlags() {
        SettingsScreens s = new SettingsScreens().open(1);
        assertTrue(s.fragment(R.id.settings_fragment_container) instanceof SettingsFragment);
        // With the default config the phone page has five categories, in this order.
        assertEquals(Arrays.asList("General", "Reading", "Hotspots", "Information", "For publishers"), s.categories());
        // Opening the screen records a "screen" analytics event named Settings as the first event.
        assertEquals(Arrays.asList("screen", "Settings"), AppServices.instance().analytics.events.get(0));
        assertEquals(View.VISIBLE, s.host.toolbar.getVisibility());

        // Finishing the host removes its page from the container.
        s.host.finish();
        SettingsScreens.idle();
        assertNull(s.fragment(R.id.settings_fragment_container));

        // Restricted mode drops hotspots and publishers; the About unlock adds the debug section.
        s.config().restrictions.restrictedMode = true;
        // Turning information off drops the Information category, so only General, Reading and the
        // debug section remain.
        s.config().information.enabled = false;
        ContentTypes.debugModeEnabled = true;
        s.open(1);
        assertEquals(Arrays.asList("General", "Reading", "DEBUG MODE"), s.categories());
    }

    @Test
    public void tabIsSelectedOnlyWhenTheBarOffersSettings() {
        NavigationTracker tracker = NavigationTracker.getInstance();
        // With no bar config, opening settings leaves the tracked screen at HOME.
        tracker.config = null;
        SettingsScreens s = new SettingsScreens();
        tracker.currentScreen.onNext(ScreenType.HOME);
        s.open(1);
        assertEquals(ScreenType.HOME, tracker.currentScreen.getValue());

        tracker.config = new NavigationTracker.Config();
        tracker.config.items.add(new NavigationTracker.Item(ScreenType.SETTINGS));
        s.open(1);
        // The tracker is a shared singleton, so its config is cleared straight after use to keep
        // it out of later tests.
        tracker.config = null;
        assertEquals(ScreenType.SETTINGS, tracker.currentScreen.getValue());
    }

    @Test
    public void autoTranslationPageIsPushedAndPoppedWithItsTitle() {
        SettingsScreens s = new SettingsScreens().open(1);
        // The preference pushes the auto-translation page into the same container and the toolbar
        // takes its title.
        s.preference("auto_translate").performClick();
        SettingsScreens.idle();
        assertTrue(s.fragment(R.id.settings_fragment_container) instanceof AutoTranslationSettingsFragment);
        Toolbar toolbar = s.host.toolbar;
        assertEquals("Auto-translation", toolbar.getTitle());

        // handleBack returns true because the back press pops the pushed page. The toolbar title
        // returns to Settings and the navigation icon is removed.
        assertTrue(s.activity.getMainRouter().handleBack());
        SettingsScreens.idle();
        assertTrue(s.fragment(R.id.settings_fragment_container) instanceof SettingsFragment);
        assertEquals("Settings", toolbar.getTitle());
        assertNull(toolbar.getNavigationIcon());
    }

    @Test
    public void hiddenToolbarByArg() {
        SettingsScreens s = new SettingsScreens();
        android.os.Bundle args = new android.os.Bundle();
        args.putBoolean("hideToolbar", true);
        // The host is pushed directly with the hideToolbar argument, not through openSettings.
        app.payment.SettingsFragment host = Navigator.getInstance().push(s.activity.getMainRouter(), new app.payment.SettingsFragment(args));
        SettingsScreens.idle();
        assertEquals(View.GONE, host.toolbar.getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsTheMenuAndOpensTheSectionByCode() {
        SettingsScreens s = new SettingsScreens();
        s.config().restrictions.restrictedMode = true;
        ContentTypes.debugModeEnabled = true;
        // With restricted mode and debug on, the visible codes are [1, 2, 4, 6]. Code 6 sits at
        // index 3, which is why the menu's checked position is 3. The container then shows the
        // About page, whose only category is the debug section.
        s.open(6);
        assertEquals("[1, 2, 4, 6]", Arrays.toString(app.payment.SettingsFragment.visibleSections));
        SettingsMenuFragment menu = (SettingsMenuFragment) s.fragment(R.id.settings_fragment_menu);
        ListView list = (ListView) menu.getView();
        assertEquals(3, list.getCheckedItemPosition());
        assertTrue(s.fragment(R.id.settings_fragment_container) instanceof AboutSettingsFragment);
        assertEquals(Arrays.asList("DEBUG MODE"), s.categories());

        // Menu row 2 maps to visibleSections[2], code 4. The host stores that code as open_section
        // in its arguments and shows the translation page.
        list.performItemClick(list, 2, 0);
        SettingsScreens.idle();
        assertTrue(s.fragment(R.id.settings_fragment_container) instanceof TranslationSettingsFragment);
        assertEquals(Arrays.asList("Information"), s.categories());
        assertEquals(4, s.host.getArgs().getInt("open_section"));

        // The next opening starts from the full list again.
        s.host.finish();
        s.config().restrictions.restrictedMode = false;
        ContentTypes.debugModeEnabled = false;
        // visibleSections is static and is computed again on each opening. Without restrictions or
        // debug it is [1, 2, 3, 4, 5], and code 3 opens the default settings page.
        s.open(3);
        assertEquals("[1, 2, 3, 4, 5]", Arrays.toString(app.payment.SettingsFragment.visibleSections));
        assertTrue(s.fragment(R.id.settings_fragment_container) instanceof com.evsanor.pressreader.android.settings.DefaultSettingsFragment);
        assertFalse(s.categories().isEmpty());
    }

    @Test
    public void survivesTheActivityBeingRecreated() {
        SettingsScreens s = new SettingsScreens().open(1);
        // Recreating replaces the activity instance, so the field is refreshed before the fragment
        // is looked up.
        s.controller.recreate();
        SettingsScreens.idle();
        s.activity = s.controller.get();
        assertTrue(s.fragment(R.id.settings_fragment_container) instanceof SettingsFragment);
    }

    @Test
    public void locationPermissionAndHotspotResultsGoToTheSession() {
        SettingsScreens s = new SettingsScreens().open(1);
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        LocationManager locations = (LocationManager) s.activity.getSystemService(Context.LOCATION_SERVICE);
        // Location is off, so a granted permission leads to the system location settings.
        shadowOf(locations).setLocationEnabled(false);
        ShadowActivity activity = shadowOf(s.activity);

        // A denied result starts nothing.
        s.host.onRequestPermissionsResult(1, location, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(activity.getNextStartedActivityForResult());

        // The permission must really be granted for the host's own check to pass, not only
        // reported as granted in the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        s.host.onRequestPermissionsResult(1, location, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.intent.getAction());
        // The location settings screen is started with request code 22001, and the hotspots
        // preference below uses 22002.
        assertEquals(22001, started.requestCode);

        s.preference("hotspots_nearby").performClick();
        assertEquals(22002, activity.getNextStartedActivityForResult().requestCode);

        // The user turns location on and comes back.
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Returning RESULT_OK to the location-settings request makes the host refresh the session,
        // which now reports location as available.
        activity.receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(AppServices.instance().getSessionProvider().locationAvailable);
    }
}
