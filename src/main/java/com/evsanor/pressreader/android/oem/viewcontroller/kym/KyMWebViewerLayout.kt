package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.FrameLayout
import com.evsanor.pressreader.android.view.PageContentType
import endpoints.ServiceUrls
import services.AppServices

/** A web view showing the app's web pages from the service. */
class KyMWebViewerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val webView = WebView(context).also { addView(it) }

    /** Loads the server's page of this kind. */
    fun loadPageContent(type: PageContentType) =
        webView.loadUrl(ServiceUrls.instance.buildUrl(AppServices.get().session().activeService(), null, "apphtml/htmlview/" + type.value))
}
