package hotspot;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * The hotspot session: free reading while the device is at a hotspot, found from its location. It
 * needs the location permission and location turned on.
 */
public class SessionProvider {
    private final Context context;
    /** Whether the device can be located, as of the last {@link #refresh()}. */
    public boolean locationAvailable;

    public SessionProvider(Context context) {
        this.context = context;
    }

    /** Re-reads whether the app may locate the device and location is on. */
    public void refresh() {
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Needs the fine location permission and at least one of the GPS or network providers
        // turned on. Lacking either counts as unavailable.
        locationAvailable = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && (locations.isProviderEnabled(LocationManager.GPS_PROVIDER) || locations.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Starts the session: when location is off, opens the system's location settings; the result
     * comes back to the activity under {@code requestCode}. {@code options} is unused.
     */
    public void launch(Activity activity, int requestCode, Object options) {
        // Checked afresh, so a stale flag does not skip or force the settings screen.
        refresh();
        // Nothing opens when location is available or there is no activity.
        if (!locationAvailable && activity != null) {
            // The activity gets the result under requestCode.
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        }
    }
}
