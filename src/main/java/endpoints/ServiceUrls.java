package endpoints;

import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import services.AppServices;

/**
 * Absolute URLs on a service's back end. The base is the service's own url, or the config's
 * serviceUrl when the service has none; no other address is ever used.
 */
public final class ServiceUrls {
    public static final ServiceUrls instance = new ServiceUrls();

    /** path (which may carry a query) on the service's base; a token rides as the "token" parameter. */
    public String buildUrl(Service service, String token, String path) {
        return build(service == null ? null : service.url, token, path);
    }

    public String build(String serviceUrl, String token, String path) {
        // An empty service url counts as missing, like null.
        String base = TextUtils.isEmpty(serviceUrl) ? AppServices.getInstance().getConfig().serviceUrl : serviceUrl;
        // Trailing slashes are cut and exactly one is added: base "h/api//" with path "x" gives
        // "h/api/x".
        String url = base.replaceAll("/+$", "") + "/" + path;
        // A path that already has a query gets "&token=", otherwise "?token="; the token is
        // percent-encoded.
        return token == null ? url : url + (url.contains("?") ? "&" : "?") + "token=" + Uri.encode(token);
    }
}
