/*
 * Static helper that copies plain text to the system clipboard through the app-wide context held
 * by AppServices.
 */
package xd;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import services.AppServices;

public final class ClipboardUtils {
    private ClipboardUtils() {
    }

    /** Puts the text on the system clipboard. */
    public static void copy(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) AppServices.getInstance().context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, and it replaces whatever was on the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
