/*
 * Builds an XML fragment that describes the OS release, device model, default locale and screen
 * width.
 */
package com.evsanor.pressreader.android.core.net;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/** The device and client description some service calls send in their body. */
public final class ClientInfo {
    public static String toXml() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Width is in dp: pixels divided by density, truncated. For example, 1080 px at density
        // 2.75 gives 392. Release and model are HTML-escaped; the locale is not.
        return "<client><os>Android</os><os-version>" + TextUtils.htmlEncode(Build.VERSION.RELEASE) + "</os-version><model>"
                + TextUtils.htmlEncode(Build.MODEL) + "</model><locale>" + Locale.getDefault() + "</locale><screen-width>"
                + (int) (metrics.widthPixels / metrics.density) + "</screen-width></client>";
    }
}
