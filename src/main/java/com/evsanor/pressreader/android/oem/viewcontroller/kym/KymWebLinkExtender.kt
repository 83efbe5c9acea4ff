/*
 * Builds URLs for embedded web content that carry device and app context. extendRichMediaLink adds
 * query parameters to a link only when the link opts in, and webContentUrl builds a
 * slash-separated path from the current service, an optional newspaper and the screen size. Both
 * read the same device values, which are captured once at construction, and both take their screen
 * size from getDimension when no width is given.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.os.Build
import app.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.view.PageType
import endpoints.ServiceUrls
import ma.DeviceUtils
import te.AppToken
import xd.RichMediaLinkExtender
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class KymWebLinkExtender(private val context: Context, private val appToken: AppToken, private val serviceManager: ServiceManager) : RichMediaLinkExtender {
    private val androidVersion = Build.VERSION.RELEASE
    private val packageName = context.packageName
    private val locale: String = Locale.getDefault().toString()
    private val appVersionName = context.packageManager.getPackageInfo(packageName, 0).versionName

    override fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String {
        var url = url
        // This is a plain substring test, so "param=1" anywhere in the URL opts in; any other link
        // comes back unchanged.
        if (!url.contains("param=1")) {
            return url
        }

        // The builder keeps the existing query, including "param=1", and appendQueryParameter
        // encodes each value before adding it after the existing parameters.
        val builder = Uri.parse(url).buildUpon()

        builder.appendQueryParameter("OS", OS_ANDROID)
        builder.appendQueryParameter("OSVersion", androidVersion)
        builder.appendQueryParameter("appID", packageName)
        builder.appendQueryParameter("webviewName", "reading")
        builder.appendQueryParameter("locale", locale)
        builder.appendQueryParameter("dimension", getDimension(context))
        builder.appendQueryParameter("appToken", appToken.getToken(AppToken.TokenType.WEBVIEW))
        // Locale.US keeps the eight-digit year-month-day string in ASCII digits whatever the
        // device locale is.
        builder.appendQueryParameter("issueDate", SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate))
        builder.appendQueryParameter("cid", cid)

        url = builder.build().toString()
        return url
    }

    fun webContentUrl(pageName: PageType, newspaper: Newspaper?, width: Int? = null): String {
        val service = serviceManager.currentService()
        val isDeviceAccount = service?.isDeviceAccount ?: false
        // Device accounts send an empty timestamp segment; when there is no current service,
        // Kotlin's null.toString() makes the segment the text "null".
        val serviceTimestamp = if (isDeviceAccount) "" else { service?.timestamp.toString() }

        val issueDateStr = newspaper?.issueDate?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) } ?: ""
        // productId falls back to cid, then to an empty segment.
        val productId = newspaper?.productId ?: newspaper?.cid ?: ""
        val serviceId = newspaper?.serviceId ?: ""

        // A given pixel width becomes a single dp number, for example 1080 / 2.625 = 411.4, which
        // becomes "411". Without a width the value is the "WxH" pair.
        val dimension  = width?.let { (width / DeviceUtils.density).toInt().toString() } ?: getDimension(context)

        // Every value is followed by '/', so empty values still leave their empty segment and keep
        // later positions fixed; the result ends with a slash.
        return buildString {
            append(ServiceUrls.instance.buildUrl(service, null, "apphtml/htmlview/"))
            append(pageName.value).append('/')
            append(this@KymWebLinkExtender.locale).append('/')
            append(dimension).append('/')
            append(OS_ANDROID).append('/')
            append(androidVersion).append('/')
            append(packageName).append('/')
            append(appVersionName).append('/')
            append(serviceTimestamp).append('/')
            append(issueDateStr).append('/')
            append(productId).append('/')
            append(serviceId).append('/')
        }
    }

    private fun getDimension(context: Context): String {
        val size: Point = DeviceUtils.getScreenSize(context)
        // Pixels are divided by density and truncated, for example 1080x2400 at density 2.625
        // gives "411x914".
        return ((size.x / DeviceUtils.density).toInt()).toString() + "x" + (size.y / DeviceUtils.density).toInt().toString()
    }

    companion object {
        const val OS_ANDROID = "1"
    }
}
