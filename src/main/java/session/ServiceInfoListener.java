package session;

import android.sax.EndTextElementListener;

/** Fills one field of a ServiceInfo from an element's text: slot 0 the name, 1 authorizedRequire ("1" = yes). */
public final class ServiceInfoListener implements EndTextElementListener {
    private final ServiceInfo info;
    private final int slot;

    public ServiceInfoListener(ServiceInfo info, int slot) {
        this.info = info;
        this.slot = slot;
    }

    @Override
    public void end(String body) {
        // Any slot other than 0 sets authorizedRequire.
        if (slot == 0) {
            info.serviceName = body;
        } else {
            // Trimmed and case-insensitive: " 1 " and "TRUE" count as yes, anything else as no.
            info.authorizedRequire = "1".equals(body.trim()) || "true".equalsIgnoreCase(body.trim());
        }
    }
}
