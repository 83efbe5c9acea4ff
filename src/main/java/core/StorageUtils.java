package core;

import java.io.File;

import services.AppServices;

/** Where the app keeps its downloads, and how much room a storage location has. */
public final class StorageUtils {
    /** The app's folder inside a storage location. */
    public static final String FOLDER_NAME = "downloads";

    private StorageUtils() {
    }

    /** The downloads folder in the app's internal storage, made first when {@code create}. */
    public static File defaultStorageDir(boolean create) {
        File dir = new File(AppServices.instance().context.getFilesDir(), FOLDER_NAME);
        if (create) {
            // The result of mkdirs is ignored, so the folder can still be missing if it couldn't
            // be made.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The size of the volume holding {@code file}; with {@code orParent} a folder not made yet is
     * measured on its nearest existing parent, else it counts as 0.
     */
    public static long totalSpace(boolean orParent, File file) {
        File existing = orParent ? existing(file) : file;
        // A missing file, or no existing ancestor, counts as 0 bytes instead of failing.
        return existing == null ? 0L : existing.getTotalSpace();
    }

    /** The room left for the app on the volume that holds (or will hold) {@code file}. */
    public static long freeSpace(File file) {
        File existing = existing(file);
        // getUsableSpace counts only the bytes this app may write, which can be less than the free
        // space.
        return existing == null ? 0L : existing.getUsableSpace();
    }

    private static File existing(File file) {
        // Climbs to the first ancestor that exists; null when none does, as for a relative path
        // whose first part is missing.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file;
    }
}
