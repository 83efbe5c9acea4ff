/*
 * Test helper that builds the app's BaseActivity under Robolectric, opens a settings section
 * through the Navigator and gives access to what is in the settings container. Construction resets
 * the debug flag and initialises AppServices, so each test starts from the same state. Tests
 * change config or flags before calling open, then run idle after each action that posts work.
 */
package app.settings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.payment.SettingsFragment;
import config.ContentTypes;
import navigation.Navigator;
import services.AppServices;
import ui.BaseActivity;

/** Opens the settings screen in the app's activity, as More → Settings does. */
final class SettingsScreens {
    ActivityController<BaseActivity> controller;
    BaseActivity activity;
    SettingsFragment host;

    SettingsScreens() {
        // Every test starts with the debug section hidden. Tests that need it set the flag after
        // constructing this helper.
        ContentTypes.debugModeEnabled = false;
        // AppServices is initialised before the activity is built.
        AppServices.init(RuntimeEnvironment.getApplication());
        // setup runs create, start and resume, and visible attaches the window so views can take
        // clicks.
        controller = Robolectric.buildActivity(BaseActivity.class).setup().visible();
        activity = controller.get();
    }

    ContentTypes config() {
        return AppServices.instance().appConfig();
    }

    SettingsScreens open(int section) {
        // The result is cast to the host SettingsFragment, so the section must open in that host.
        host = (SettingsFragment) Navigator.getInstance().openSettings(activity.getMainRouter(), section);
        idle();
        return this;
    }

    static void idle() {
        // Runs main-looper tasks that are due within one second, including fragment transactions
        // and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    Fragment fragment(int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    /** The category titles of the preference page in the container. */
    List<String> categories() {
        // Callers may use this only while a preference page fills the container.
        PreferenceScreen screen = ((PreferenceFragmentCompat) fragment(com.pressreader.lethbridgeherald.R.id.settings_fragment_container)).getPreferenceScreen();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            // String.valueOf turns a missing title into the text "null" rather than throwing.
            titles.add(String.valueOf(screen.getPreference(i).getTitle()));
        }
        return titles;
    }

    <T extends androidx.preference.Preference> T preference(String key) {
        // Returns null when the key is not on the current page. The generic return is cast
        // unchecked to whatever type the caller asks for.
        return ((PreferenceFragmentCompat) fragment(com.pressreader.lethbridgeherald.R.id.settings_fragment_container)).findPreference(key);
    }
}
