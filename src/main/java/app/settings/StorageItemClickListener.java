/*
 * Handles a tap in the storage-location dialog through the items list it shares with
 * StorageListAdapter. The tapped index picks the location, which is saved, checked in the shared
 * items and redrawn before the dialog closes.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import java.util.ArrayList;

import items.StorageListItem;
import services.AppServices;

/** A chosen storage location becomes where downloads are kept, and the preference shows it. */
public class StorageItemClickListener implements DialogInterface.OnClickListener {
    public final StorageListAdapter adapter;
    public final FragmentActivity activity;
    public final Preference preference;
    public final ArrayList<StorageListItem> items;

    public StorageItemClickListener(StorageListAdapter adapter, FragmentActivity activity, Preference preference, ArrayList<StorageListItem> items) {
        this.adapter = adapter;
        this.activity = activity;
        this.preference = preference;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is an index into items, so this must be the same list the dialog's adapter shows;
        // a row whose data is not a StorageLocation would throw here.
        GeneralSettings.StorageLocation location = (GeneralSettings.StorageLocation) items.get(which).data;
        location.directory.mkdirs();
        // The default location is saved as null, which clears any custom directory instead of
        // storing a path.
        AppServices.instance().userPreferences().setCustomStorageDir(location.isDefault ? null : location.directory);
        // The comparison is by identity, so only the item holding this very location object ends
        // up checked.
        for (StorageListItem item : items) {
            item.checked = item.data == location;
        }
        adapter.notifyDataSetChanged();
        preference.setSummary(location.title);
        dialog.dismiss();
    }
}
