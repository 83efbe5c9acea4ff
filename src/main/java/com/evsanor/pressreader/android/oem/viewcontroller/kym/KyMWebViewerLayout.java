package com.evsanor.pressreader.android.oem.viewcontroller.kym;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.ServiceManager;
import app.payment.BaseViewController;
import com.evsanor.pressreader.android.view.PageContentType;
import services.AppServices;
import te.AppToken;

import kotlin.Unit;

/** The web viewer's web view. */
public class KyMWebViewerLayout extends WebView {
    public KyMWebViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return host != null && host.handleAdditionalParams(Uri.parse(url));
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (host != null) host.updateNavigationButtonsState();
            }
        });
    }

    /** The screen showing this viewer: asked about each link the page opens, told when the history moves. */
    public BaseViewController host;

    /**
     * Hands the app token to the page: reloads it (on the main thread) with the token as its
     * appToken parameter, in place of any earlier one. Nothing happens before a page is loaded.
     */
    public static Object handleToken(KyMWebViewerLayout layout, String token) {
        // Posted to the main looper because a WebView may only be used on the thread that created
        // it.
        new Handler(Looper.getMainLooper()).post(() -> {
            String url = layout.getUrl();
            if (url == null) return;
            Uri uri = Uri.parse(url);
            // Every appToken value is dropped and the rest kept, names in first-appearance order
            // with their values in order; "?a=1&appToken=old&b=2&a=3" becomes
            // "?a=1&a=3&b=2&appToken=new".
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String name : uri.getQueryParameterNames()) {
                if (!name.equals("appToken")) for (String value : uri.getQueryParameters(name)) builder.appendQueryParameter(name, value);
            }
            layout.loadUrl(builder.appendQueryParameter("appToken", token).build().toString());
        });
        // Returns Unit for callers expecting a Kotlin function result.
        return Unit.INSTANCE;
    }

    public void loadExternalResource(String url) {
        loadUrl(url);
    }

    /** Loads the app's web content page of this kind (see {@link KymWebLinkExtender#webContentUrl}). */
    public void loadPageContent(PageContentType type) {
        ServiceManager services = AppServices.getInstance().getServiceManager();
        loadUrl(new KymWebLinkExtender(getContext(), new AppToken(services), services).webContentUrl(type, null, null));
    }

    /**
     * How a link the page opens is handled: false when it is a web address, which this viewer
     * loads itself (in the screen's current mode); null for any other scheme (mail, phone, store),
     * which the screen hands to another app.
     */
    public Boolean handleUriParams(KymWebViewerViewController.ViewMode mode, Uri uri, boolean fromPage) {
        String scheme = uri.getScheme();
        // The scheme is compared ignoring case, so "HTTPS" counts as a web address; a URI with no
        // scheme gives null.
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) ? Boolean.FALSE : null;
    }
}
