/*
 * Static helpers that read the system resources' display metrics and configuration, or the
 * context's default display for pixel sizes.
 */
package ma;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/** Screen metrics of the device. */
public final class DeviceUtils {
    /**
     * Read once when the class loads, while dp reads the density again on every call.
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    private DeviceUtils() {
    }

    public static int dp(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15, and 3 dp gives 4.5, which
        // rounds to 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return dp(dp);
    }

    public static boolean isTablet() {
        // A smallest width of 600 dp or more counts as a tablet; isSmallScreen uses under 360, so
        // widths from 360 to 599 are neither.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isSmallScreen() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp < 360;
    }

    /** The size of the app's window, without system decorations. */
    public static Point getWindowSize(Context context) {
        Point size = new Point();
        display(context).getSize(size);
        return size;
    }

    /** The full size of the screen. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        display(context).getRealSize(size);
        return size;
    }

    private static Display display(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
