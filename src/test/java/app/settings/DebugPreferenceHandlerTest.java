/*
 * Robolectric tests drive the debug section of the settings screen through the typed-command
 * preference, the storage-location chooser and the clear-data chooser. Each test opens section 1
 * with debug mode on through the shared SettingsScreens helper. It then acts on a preference, runs
 * the main looper and checks the user preferences store, toasts, dialogs or files. Tests that swap
 * the RxJava io scheduler for a trampoline depend on tearDown to put the default hooks back.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.evsanor.pressreader.android.core.Service;
import com.pressreader.lethbridgeherald.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.devices.DeviceManagementController;
import config.ContentTypes;
import core.StorageUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class DebugPreferenceHandlerTest {

    @After
    public void tearDown() {
        // Clears any scheduler hook a test installed, so the trampoline io scheduler set in one
        // test does not carry into the next test in the same process.
        RxJavaPlugins.reset();
    }

    /**
     * Debug mode is switched on after the constructor because the SettingsScreens constructor
     * clears the flag. It must be set before open so the page is built with the debug section.
     */
    private static SettingsScreens debugSettings() {
        SettingsScreens s = new SettingsScreens();
        ContentTypes.debugModeEnabled = true;
        return s.open(1);
    }

    /**
     * Feeds the text to the preference's change listener as if it had been typed, then runs posted
     * work. Every command, valid or not, is expected to come back as the latest toast.
     */
    private static void type(SettingsScreens s, String command) {
        s.preference("debug_command").callChangeListener(command);
        SettingsScreens.idle();
        assertEquals(command, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setCommandsStoreTypedValues() {
        SettingsScreens s = debugSettings();
        SharedPreferences prefs = AppServices.instance().userPreferences().preferences;
        // A "set" command writes the value under the key, and the word "reset" removes the key.
        // The lines after it show the stored type following the text: "5" reads back as a long,
        // "2.5" as a float, "TRUE" as a boolean and "staging" as a string.
        type(s, "set subscription_country CA");
        assertEquals("CA", prefs.getString("subscription_country", null));
        type(s, "set subscription_country reset");
        assertFalse(prefs.contains("subscription_country"));
        type(s, "set count 5");
        assertEquals(5L, prefs.getLong("count", 0));
        type(s, "set ratio 2.5");
        assertEquals(2.5f, prefs.getFloat("ratio", 0), 0);
        type(s, "set flag TRUE");
        assertTrue(prefs.getBoolean("flag", false));
        type(s, "set server staging");
        assertEquals("staging", prefs.getString("server", null));
        type(s, "debug_rate");
        assertTrue(prefs.getBoolean("debug_rate", false));
        // The first read uses default true and the second uses default false, so passing both
        // asserts proves each "do screenlock" flips a stored value rather than leaving the
        // default.
        type(s, "do screenlock");
        assertFalse(prefs.getBoolean("screen_lock", true));
        type(s, "do screenlock");
        assertTrue(prefs.getBoolean("screen_lock", false));
    }

    @Test
    public void badCommandsAreOnlyEchoed() {
        SettingsScreens s = debugSettings();
        SharedPreferences prefs = AppServices.instance().userPreferences().preferences;
        // Counting the entries before and after shows that none of the incomplete or unknown
        // commands below wrote or removed a key.
        int before = prefs.getAll().size();
        for (String command : new String[] {"set", "set subscription_country", "settings on", "hello"}) {
            type(s, command);
        }
        assertEquals(before, prefs.getAll().size());
        try {
            // This command is called directly instead of through type, because the listener throws
            // before any toast could be checked. fail only runs if no RuntimeException escaped.
            s.preference("debug_command").callChangeListener("do crash");
            fail();
        } catch (RuntimeException expected) {
            // the crash is what was asked for
        }
    }

    @Test
    public void resetActivationAndDeviceManagement() {
        // The trampoline runs io work on the calling thread, so the device list and the activation
        // reset finish before the next assert.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        SettingsScreens s = debugSettings();
        Service service = new Service();
        service.serviceId = 7;
        service.setName("Herald");
        service.setActivationId("token-7");
        service.accountType = Service.AccountType.RegisteredUser;
        // A registered service with id 7 and an activation id is added, so the device-management
        // row reads "name: activation id".
        AppServices.instance().serviceManager().add(service);

        type(s, "open device_management");
        // Index 1 of the main router's backstack is the controller that "open device_management"
        // pushed on top of the settings host.
        DeviceManagementController devices = (DeviceManagementController) s.activity.getMainRouter().getBackstack().get(1).controller();
        TextView row = (TextView) ((android.view.ViewGroup) devices.getView().findViewById(R.id.activations)).getChildAt(0);
        assertEquals("Herald: token-7", row.getText().toString());
        // Closing the device screen puts the settings page back in the container, so the next
        // typed command reaches its preference.
        devices.finish();

        type(s, "do reset_activation");
        // The reset leaves the service's activation id as an empty string and drops its
        // registered-user status.
        assertEquals("", AppServices.instance().serviceManager().getService(7).getActivationId());
        assertFalse(service.isRegisteredUser());
    }

    @Test
    public void storageChooserKeepsTheChosenLocation() {
        SettingsScreens s = debugSettings();
        Preference storage = s.preference("storage_location");
        // The click opens a dialog whose list is backed by a StorageListAdapter. Row 0 is internal
        // storage, checked while no custom folder is stored.
        storage.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        StorageListAdapter adapter = (StorageListAdapter) list.getAdapter();
        assertEquals("Internal storage", adapter.getItem(0).title);
        assertTrue(adapter.getItem(0).checked);
        File external = s.activity.getExternalFilesDirs(null)[0];
        items.StorageListItem sd = adapter.getItem(1);
        assertEquals(external.getAbsolutePath(), sd.title);
        // Its downloads folder is not made yet, and it can still be chosen.
        assertFalse(new File(external, StorageUtils.FOLDER_NAME).exists());
        assertTrue(sd.enabled);

        // Choosing row 1 stores the FOLDER_NAME subfolder of the external dir as customStorageDir,
        // while the summary shows the external dir path itself.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(new File(external, StorageUtils.FOLDER_NAME), AppServices.instance().userPreferences().customStorageDir);
        assertEquals(external.getAbsolutePath(), storage.getSummary());

        // Reopening builds a fresh adapter that still has the same two rows, and the check mark
        // now follows the stored choice.
        storage.performClick();
        adapter = (StorageListAdapter) ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.getItem(1).checked);
    }

    @Test
    public void clearDataChooserClearsWhatIsChecked() throws Exception {
        SettingsScreens s = debugSettings();
        File cached = new File(s.activity.getCacheDir(), "page.jpg");
        File download = new File(StorageUtils.defaultStorageDir(true), "issue.pdf");
        AppServices.instance().userPreferences().preferences.edit().putBoolean("kept", true).commit();

        // Choice -1 presses delete without picking a row, and choices 0 to 2 pick that row first.
        // From the asserts, a higher choice clears more: choice 1 deletes the cached page and the
        // download but leaves "kept". Both files are recreated on each pass, while "kept" is
        // written once, which holds because only the last pass clears it.
        for (int choice = -1; choice < 3; choice++) {
            cached.createNewFile();
            download.createNewFile();
            s.preference("clear_data").performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (choice >= 0) {
                dialog.getListView().performItemClick(dialog.getListView(), choice, choice);
            }
            Button delete = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            delete.performClick();
            SettingsScreens.idle();
            assertEquals(choice < 0, cached.exists());
            assertEquals(choice < 1, download.exists());
            assertEquals(choice < 2, AppServices.instance().userPreferences().preferences.contains("kept"));
        }
        // Once the preferences are cleared, no custom storage folder remains.
        assertNull(AppServices.instance().userPreferences().customStorageDir);
    }
}
