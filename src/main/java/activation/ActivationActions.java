package activation;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import app.core.ServiceManager;
import io.reactivex.functions.Action;
import services.AppServices;

/** Rx actions on the device's activation. */
public enum ActivationActions implements Action {
    /** Forgets the activation of every service, so the device must be activated again: each is signed out as the sign-out leaves it. */
    RESET;

    @Override
    public void run() {
        ServiceManager services = AppServices.instance().serviceManager();
        // The list is copied first because signOut calls add, which removes and re-adds into the
        // very list services() returns. Iterating that list directly would throw
        // ConcurrentModificationException.
        List<Service> all = new ArrayList<>();
        for (Service service : services.services()) {
            all.add(service);
        }
        for (Service service : all) {
            AppServices.instance().accountManager.signOut(service);
        }
    }
}
