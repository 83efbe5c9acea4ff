package com.evsanor.pressreader.android.oem.viewcontroller.kym;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import kotlin.Unit;

/** The web viewer's web view. */
public class KyMWebViewerLayout extends WebView {
    public KyMWebViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the server's web page of this kind. */
    public void loadPageContent(com.evsanor.pressreader.android.view.PageContentType type) {
        loadUrl(endpoints.ServiceUrls.instance.buildUrl(services.AppServices.get().session().activeService(), null, "apphtml/htmlview/" + type.value));
    }

    /**
     * Hands the app token to the page: reloads it (on the main thread) with the token as its
     * appToken parameter, in place of any earlier one. Nothing happens before a page is loaded.
     */
    public static Object handleToken(KyMWebViewerLayout layout, String token) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String url = layout.getUrl();
            if (url == null) return;
            Uri uri = Uri.parse(url);
            Uri.Builder b = uri.buildUpon().clearQuery();
            for (String name : uri.getQueryParameterNames()) {
                if (!name.equals("appToken")) for (String v : uri.getQueryParameters(name)) b.appendQueryParameter(name, v);
            }
            layout.loadUrl(b.appendQueryParameter("appToken", token).build().toString());
        });
        return Unit.INSTANCE;
    }
}
