package ab;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import services.AppServices;

/** An account request run on the calling thread: kind 1 renames the account to name, kind 2 lists the owned products. */
public class ServiceRequest implements Callable<Object> {
    private final Service service;
    private final int kind;
    private final String name;

    /**
     * There is no name here, so this suits the product listing.
     */
    public ServiceRequest(Service service, int kind) {
        this(service, kind, null);
    }

    public ServiceRequest(Service service, int kind, String name) {
        this.service = service;
        this.kind = kind;
        this.name = name;
    }

    @Override
    public Object call() throws Exception {
        // Any kind other than 1 falls through to listing the products. The name is read only for a
        // rename.
        if (kind == 1) {
            return AppServices.getInstance().userProfileRepositoryProvider.get().rename(service, name);
        }
        return AppServices.getInstance().userProfileRepositoryProvider.get().loadProducts(service);
    }
}
