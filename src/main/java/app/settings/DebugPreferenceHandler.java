/*
 * Handles the debug-mode preferences; one class serves as both change and click listener, with a
 * kind number fixed at construction picking which click dialog it shows. A change is read as a
 * text command: it can open device management, reset activation in the background, crash the app,
 * write a typed value into user preferences, set a rating flag or toggle screen lock. Every value
 * except the crash command is echoed in a toast. A click with kind 1 offers storage locations,
 * kind 2 clear-data options, and any other kind a feedback question.
 */
package app.settings;

import activation.ActivationActions;

import activities.ActivityUtils;

import android.widget.Toast;

import androidx.preference.Preference;

import com.pressreader.lethbridgeherald.R;

import io.reactivex.Completable;

import config.UserPreferences;

import core.StorageUtils;

import dialogs.DialogListeners;
import datamanagement.ClearDataListener;

import items.StorageListItem;

import java.io.File;
import java.util.ArrayList;


import io.reactivex.schedulers.Schedulers;

import services.AppServices;

import sizes.SizeFormatter;

public final class DebugPreferenceHandler
    implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        androidx.fragment.app.FragmentActivity activity = this.activity;
        // String.valueOf turns a null value into the text "null", so a missing value matches no
        // command and is only echoed.
        String command = String.valueOf(newValue);
        if (command.equals("open device_management"))
        {
            AppServices.instance().navigator().openDeviceManagement(ActivityUtils.findActivity(activity), null);
        } else
        if (command.equals("do reset_activation"))
        {
            ActivationActions reset = ActivationActions.RESET;
            // The reset action runs on the io scheduler so the preference callback returns at
            // once; the subscription is not kept.
            Completable.fromAction(reset).subscribeOn(Schedulers.io()).subscribe();
        } else
        if (command.equals("do crash"))
        {
            // Thrown on purpose for this command; the toast and the return below are never
            // reached.
            throw new RuntimeException();
        } else
        if (command.matches("set\\s+\\S+\\s+\\S+.*"))
        {
            // Expects the form "set key value"; with a key or value missing the command is only
            // echoed.
            String as[] = command.split("\\s+");
            // as[0] is "set", as[1] the key and as[2] the value. Words after the value are
            // dropped, so "set a b c" stores "b" under "a".
            if (as[1].equals("subscription_country"))
            {
                UserPreferences prefs = AppServices.instance().userPreferences();
                String value = as[2];
                // The word "reset" removes the stored country instead of saving it as a value.
                if (value.equals("reset"))
                {
                    prefs.preferences.edit().remove("subscription_country").apply();
                } else
                {
                    prefs.preferences.edit().putString("subscription_country", value).apply();
                }
            } else
            {
                UserPreferences prefs = AppServices.instance().userPreferences();
                String key = as[1];
                String s = as[2];
                // try long, then float, then boolean, then plain string
                try
                {
                    // "set size 12" stores the long 12. "set ratio 1.5" fails as a long and stores
                    // the float 1.5. "set flag TRUE" fails both and stores true, and "set name
                    // abc" ends as a string.
                    prefs.preferences.edit().putLong(key, Long.valueOf(s)).apply();
                }
                catch (NumberFormatException numberformatexception)
                {
                    try
                    {
                        prefs.preferences.edit().putFloat(key, Float.valueOf(s)).apply();
                    }
                    catch (NumberFormatException numberformatexception1)
                    {
                        try
                        {
                            // Only "true" and "false" are booleans; any other text is saved as a
                            // string.
                            prefs.preferences.edit().putBoolean(key, parseBoolean(s)).apply();
                        }
                        catch (NumberFormatException numberformatexception2)
                        {
                            prefs.preferences.edit().putString(key, s).apply();
                        }
                    }
                }
            }
        } else
        if (command.equals("debug_rate"))
        {
            // Only ever sets the flag to true; nothing in this handler clears it.
            AppServices.instance().userPreferences().preferences.edit().putBoolean("debug_rate", true).apply();
        } else
        if (command.equals("do screenlock"))
        {
            UserPreferences prefs = AppServices.instance().userPreferences();
            // Flips the stored screen lock flag. An unset flag counts as true, so the first toggle
            // stores false.
            prefs.preferences.edit().putBoolean("screen_lock", !prefs.preferences.getBoolean("screen_lock", true)).apply();
        }
        Toast.makeText(activity, command, Toast.LENGTH_SHORT).show();
        // Returning true lets the preference keep the new value.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        switch (kind)
        {
        case 1:
        {
            androidx.fragment.app.FragmentActivity activity = this.activity;
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
            builder.setTitle(R.string.data_storage_path);
            ArrayList arraylist2 = new ArrayList<>();
            ArrayList arraylist = new ArrayList<>();
            // The default storage directory is the first entry, and also the current choice unless
            // a custom directory is set.
            File file = StorageUtils.defaultStorageDir(true);
            // Marked as default right after insertion; default entries skip the free-space and
            // access check further down.
            arraylist.add(new GeneralSettings.StorageLocation(file, file, AppServices.instance().context.getString(R.string.default_storage)));
            ((GeneralSettings.StorageLocation)arraylist.get(0)).isDefault = true;
            // Each external files directory with a nonzero total size is offered as a location.
            // Its data goes in a FOLDER_NAME subfolder, and the directory itself is kept as the
            // root used for the access check.
            File afile[] = AppServices.instance().context.getExternalFilesDirs(null);
            if (afile != null && afile.length > 0)
            {
                for (File dir : afile)
                {
                    if (dir != null && StorageUtils.totalSpace(false, dir) > 0L)
                    {
                        File dataDir = new File(dir, StorageUtils.FOLDER_NAME);
                        arraylist.add(new GeneralSettings.StorageLocation(dataDir, dir, dir.getAbsolutePath()));
                    }
                }
            }
            File customDir = AppServices.instance().userPreferences().customStorageDir;
            // A custom directory is both offered and taken as the current location, overriding the
            // default for the check mark.
            if (customDir != null)
            {
                arraylist.add(new GeneralSettings.StorageLocation(customDir, customDir, customDir.getAbsolutePath()));
                file = customDir;
            }
            // drop locations that repeat an earlier one
            int i = 1;
            // Each entry is compared with all earlier ones through StorageLocation.equals and
            // removed on a match. i stays in place then, so the entry that shifts down is examined
            // next; for [A, B, A, B] the pass leaves [A, B].
            while (i < arraylist.size()) 
            {
                GeneralSettings.StorageLocation location = (GeneralSettings.StorageLocation)arraylist.get(i);
                boolean flag = false;
                int l = i - 1;
                do
                {
                    if (l < 0)
                    {
                        break;
                    }
                    if (location.equals(arraylist.get(l)))
                    {
                        flag = true;
                        arraylist.remove(i);
                        break;
                    }
                    l--;
                } while (true);
                if (!flag)
                {
                    i++;
                }
            }
            // The current location is rebuilt with one directory for both paths and its path as
            // title. It is matched against each entry through equals to decide which row is
            // checked.
            GeneralSettings.StorageLocation current = new GeneralSettings.StorageLocation(file, file, file.getAbsolutePath());
            for (i = 0; i < arraylist.size(); i++)
            {
                GeneralSettings.StorageLocation location = (GeneralSettings.StorageLocation)arraylist.get(i);
                long freeSpace = StorageUtils.freeSpace(location.directory);
                long totalSpace = StorageUtils.totalSpace(true, location.directory);
                StorageListItem item = new StorageListItem();
                arraylist2.add(item);
                item.data = location;
                item.checked = current.equals(location);
                // The free-of-total subtitle is set only when both sizes are positive.
                if (freeSpace > 0L && totalSpace > 0L)
                {
                    item.subtitle = AppServices.instance().context.getString(R.string.free_of_total, SizeFormatter.format(freeSpace), SizeFormatter.format(totalSpace));
                }
                item.title = location.title;
                // The threshold is 104857600 bytes, that is 100 × 1024 × 1024. A location with 99
                // MB free, or whose root is missing or not both readable and writable, is
                // disabled. Default entries are not set here.
                if (!location.isDefault)
                {
                    // needs at least 100 MB free and read/write access
                    item.enabled = freeSpace >= 104857600L && location.root.exists() && location.root.canRead() && location.root.canWrite();
                }
            }
            StorageListAdapter adapter = new StorageListAdapter(arraylist2, activity);
            StorageItemClickListener listener = new StorageItemClickListener(adapter, activity, preference, arraylist2);
            builder.setAdapter(adapter, listener);
            builder.setNegativeButton(R.string.btn_cancel, DialogListeners.DISMISS);
            builder.show();
            return true;
        }
        case 2:
        {
            androidx.fragment.app.FragmentActivity activity = this.activity;
            String as[] = {
                activity.getString(R.string.pref_clear_data_cache),
                activity.getString(R.string.pref_clear_data_cache_and_downloads),
                activity.getString(R.string.pref_clear_data_full)
            };
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
            builder.setCancelable(true);
            builder.setTitle(R.string.pref_application_data_management);
            // No option starts selected (-1) and the list has no listener of its own; the delete
            // button's ClearDataListener is what acts.
            builder.setSingleChoiceItems(as, -1, null);
            builder.setPositiveButton(R.string.btn_delete, new ClearDataListener(activity));
            builder.setNegativeButton(R.string.btn_cancel, DialogListeners.DISMISS);
            builder.show();
            return true;
        }
        default:
        {
            androidx.fragment.app.FragmentActivity activity = this.activity;
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
            builder.setTitle(R.string.more_send_us_feedback);
            builder.setMessage(R.string.more_send_us_feedback_logs);
            // Yes maps to listener action 0, which gathers logs first; no maps to action 1, which
            // opens the email without logs.
            builder.setPositiveButton(R.string.btn_yes, new FeedbackDialogClickListener(activity, 0));
            builder.setNegativeButton(R.string.btn_no, new FeedbackDialogClickListener(activity, 1));
            builder.show();
            return true;
        }
        }
    }

    /**
     * Picks the onPreferenceClick dialog: 1 for storage, 2 for clear data, anything else for
     * feedback.
     */
    public final int kind;
    public final androidx.fragment.app.FragmentActivity activity;

    /** "true" or "false" (any case) as a boolean; other text throws NumberFormatException. */
    private static boolean parseBoolean(String s)
    {
        if (!s.equalsIgnoreCase("true") && !s.equalsIgnoreCase("false"))
        {
            throw new NumberFormatException(s);
        }
        return Boolean.parseBoolean(s);
    }

    public DebugPreferenceHandler(androidx.fragment.app.FragmentActivity activity, int i)
    {
        kind = i;
        switch (kind)
        {
        default:
            this.activity = activity;
            return;

        case 1:
            this.activity = activity;
            return;

        case 2:
            this.activity = activity;
            break;
        }
    }
}
