/*
 * Reads the checked row of the chooser and deletes folder contents in tiers, where each higher
 * choice also does the work of the lower ones. Deletion is recursive and best effort, and failed
 * deletes are ignored.
 */
package datamanagement;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import config.UserPreferences;
import core.StorageUtils;
import services.AppServices;

/**
 * The delete button of the clear-data chooser: by the checked row, 0 clears the cache, 1 also the
 * downloads, 2 all the app's files and settings; with no row checked nothing is cleared.
 */
public final class ClearDataListener implements DialogInterface.OnClickListener {
    public final Context context;

    public ClearDataListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This cast needs the dialog to be an AlertDialog with a single-choice list; with no row
        // checked the position is negative.
        int choice = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        if (choice < 0) {
            return;
        }
        UserPreferences prefs = AppServices.instance().userPreferences();
        deleteContents(context.getCacheDir());
        if (choice >= 1) {
            deleteContents(StorageUtils.defaultStorageDir(false));
            // This may be null when no custom folder is set, and deleteContents returns at once on
            // null.
            deleteContents(prefs.customStorageDir);
            for (File dir : context.getExternalFilesDirs(null)) {
                // Volumes that are unavailable show up as null entries, which are passed on as
                // null.
                deleteContents(dir == null ? null : new File(dir, StorageUtils.FOLDER_NAME));
            }
        }
        if (choice == 2) {
            deleteContents(context.getFilesDir());
            // This also clears customStorageDir, so it runs after that folder's contents were
            // deleted above.
            prefs.resetState();
        }
    }

    /**
     * Works depth-first, emptying each child folder before deleting it; the folder passed in is
     * kept, and a plain file lists as null and returns.
     */
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
