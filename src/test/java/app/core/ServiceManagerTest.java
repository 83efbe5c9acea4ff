package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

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
        assertNull(ServiceManager.Companion.activeService());
        first.add(service(1, "One"));
        first.setCurrentService(service(2, "Two"));
        assertEquals(2, ServiceManager.Companion.activeService().serviceId);

        ServiceManager second = new ServiceManager(context);

        assertEquals(2, second.getCurrentService().serviceId);
        assertEquals("One", second.getService(1).getName());
        assertNull(second.getService(3));
        int n = 0;
        for (Service ignored : second.services()) n++;
        assertEquals(2, n);
    }
}
