package id;

import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import aj.ActivationProvider;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** What a service says about itself: the ways its subscriptions can be activated. */
public final class ServiceIdentity {
    private ServiceIdentity() {
    }

    /** The service's activation providers by id, asked on the io scheduler. */
    public static Single<SparseArray<ActivationProvider>> fetch(Service service) {
        return Single.fromCallable(() -> {
            SparseArray<ActivationProvider> providers = new SparseArray<>();
            ServiceRequest request = new ServiceRequest("get-service-info", false, false);
            android.sax.Element provider = request.root.getChild("activation-provider");
            // A one-element array, so the lambdas can write the id.
            int[] id = new int[1];
            // The start tag's id is used by the text listener of the same element. An id that is
            // not numeric throws and fails the Single.
            provider.setStartElementListener(attributes -> id[0] = Integer.parseInt(attributes.getValue("id")));
            provider.setEndTextElementListener(name -> providers.put(id[0], new ActivationProvider(id[0], name)));
            request.execute(service, null, 30000, 30000);
            return providers;
        }).subscribeOn(Schedulers.io());
    }
}
