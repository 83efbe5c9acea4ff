/*
 * Formats a byte count by dividing by 1024 until below 1024 or at TB, showing one decimal.
 */
package sizes;

import java.util.Locale;

/** Byte counts as short sizes ("512 B", "1.5 GB"), in steps of 1024. */
public final class SizeFormatter {
    private SizeFormatter() {
    }

    public static String format(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Example: 1536 divides once to 1.5 in KB, giving "1.5 KB"; 512 stays "512 B".
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
