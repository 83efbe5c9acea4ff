package app.storage;

import android.content.res.Resources;

import com.pressreader.lethbridgeherald.R;

import services.AppServices;

/** Settings of the downloaded issues' storage. */
public final class StorageSettings {
    private StorageSettings() {
    }

    /** The periods after which downloaded issues are deleted, in days (0 = never), with their titles. */
    public static final class CleanupPeriods {
        public final CharSequence[] titles;
        public final int[] days;

        public CleanupPeriods() {
            Resources resources = AppServices.getInstance().context.getResources();
            titles = resources.getTextArray(R.array.cleanup_period_titles);
            // Titles and days are separate arrays matched by index, so both must keep the same
            // length and order.
            days = resources.getIntArray(R.array.cleanup_period_days);
        }

        /** The index of the period of this many days, -1 when it is not offered. */
        public int indexOf(int period) {
            // Linear search; if a period repeats, the first index is returned.
            for (int i = 0; i < days.length; i++) {
                if (days[i] == period) {
                    return i;
                }
            }
            return -1;
        }
    }
}
