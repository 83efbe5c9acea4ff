/*
 * Checks that ServiceManager keeps its service list and current service where a fresh instance on
 * the same context reads them back. Also checks that ServiceFactory's integer kind selects which
 * object it builds from its four providers.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evsanor.pressreader.android.core.CoreService;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.AuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    /**
     * Builds a device-account service with only the id, name and account type set.
     */
    private static Service service(long id, String name) {
        Service s = new Service();
        s.serviceId = id;
        s.setName(name);
        s.accountType = Service.AccountType.DeviceAccount;
        return s;
    }

    @Test
    public void currentServiceAndListSurviveANewManager() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceManager first = AppServices.init(context).getServiceManager();
        // No service is active before one is made current.
        assertNull(ServiceManager.Companion.activeService());
        first.add(service(1, "One"));
        // The current service was never added, yet the reloaded list counts two, so making a
        // service current also records it.
        first.setCurrentService(service(2, "Two"));
        assertEquals(2, ServiceManager.Companion.activeService().serviceId);

        // A new manager on the same context sees both services, so the state is not held only in
        // the first instance.
        ServiceManager second = new ServiceManager(context);

        assertEquals(2, second.getCurrentService().serviceId);
        assertEquals("One", second.getService(1).getName());
        assertNull(second.getService(3));
        int n = 0;
        for (Service ignored : second.services()) n++;
        assertEquals(2, n);
    }

    @Test
    public void serviceFactoryKindsBuildTheirObjects() {
        AppServices app = AppServices.init(RuntimeEnvironment.getApplication());
        // Raw Provider lambdas; n returns null for the slots a kind does not read.
        javax.inject.Provider c = () -> app.context, p = () -> app.appPreferences, s = () -> app.deviceInfo, t = app::getConfig, n = () -> null;
        // Kind 0 builds a CoreService from the context, preferences, device info and config
        // providers, keeping the very same preference and config objects.
        CoreService core = (CoreService) new ServiceFactory(c, p, s, t, 0).get();
        assertSame(app.appPreferences, core.preferences);
        assertSame(app.getConfig(), core.config);
        // Kind 1 takes the service manager from its third provider.
        AuthManager auth = (AuthManager) new ServiceFactory(p, s, app::getServiceManager, n, 1).get();
        assertSame(app.getServiceManager(), auth.serviceManager);
        // Kinds 3 and 4 read only the config provider in third place and build a cache manager and
        // a repository.
        assertTrue(new ServiceFactory(n, n, t, n, 3).get() instanceof cache.CacheManager);
        assertTrue(new ServiceFactory(n, n, t, n, 4).get() instanceof repository.Repository);
    }
}
