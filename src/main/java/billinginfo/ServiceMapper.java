package billinginfo;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Function;
import logging.Logger;

/** Kind 0: whether a payment call's status is a success for the service (an other status is logged). */
public class ServiceMapper implements Function<String, Boolean> {
    private final Service service;
    private final int kind;

    public ServiceMapper(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Boolean apply(String status) {
        // Only kind 0 can succeed. With any other kind every status, even "success", maps to false
        // and is logged.
        boolean success = kind == 0 && "success".equals(status);
        if (!success) {
            Logger.warn("Billing", service.getName() + ": " + status);
        }
        return success;
    }
}
