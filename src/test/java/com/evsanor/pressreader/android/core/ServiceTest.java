/*
 * Checks that a Service survives a Parcel round trip with its flags, URL and user info intact, and
 * that its setters store values that a fresh ServiceManager reads back. setUp must run first,
 * because Service and ServiceManager rely on AppServices being initialised, and it opens the
 * "services" preferences so a test can see whether anything was written there. roundTrip writes,
 * rewinds and reads one parcel.
 */
package com.evsanor.pressreader.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;

import com.evsanor.pressreader.android.view.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.ServiceManager;
import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /**
     * The "services" preferences file, checked to confirm that assigning fields directly writes
     * nothing to it.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AppServices.init(RuntimeEnvironment.getApplication());
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("services", Context.MODE_PRIVATE);
    }

    /**
     * Package-private so other tests in this package can build a registered-user Service with a
     * given id and name.
     */
    static Service service(long id, String name) {
        Service s = new Service();
        s.serviceId = id;
        s.setName(name);
        s.accountType = Service.AccountType.RegisteredUser;
        return s;
    }

    private static Service roundTrip(Service s) {
        Parcel p = Parcel.obtain();
        s.writeToParcel(p, 0);
        // Rewinding to position 0 is needed: otherwise createFromParcel would begin reading at the
        // end of the written data.
        p.setDataPosition(0);
        Service back = Service.CREATOR.createFromParcel(p);
        // The parcel is recycled only after the copy has been fully read from it.
        p.recycle();
        return back;
    }

    @Test
    public void parcelKeepsStateAndAMissingUserInfoAndWritesNoPreferences() {
        Service s = service(3, "News");
        // Fields are assigned directly rather than through setters, so none of them should reach
        // the preferences.
        s.active = false;
        s.offline = true;
        s.enabled = true;
        s.url = "http://localhost/a";

        Service back = roundTrip(s);

        assertFalse(back.active);
        assertTrue(back.offline);
        assertTrue(back.enabled);
        assertNull(back.userInfo);
        assertEquals("http://localhost/a", back.getEndpoint().url);
        // No activation id was ever set, and it comes back as an empty string rather than null.
        assertEquals("", back.getActivationId());
        // Neither assigning the url field nor parceling stores the "News_url" preference key.
        assertFalse(prefs.contains("News_url"));
    }

    @Test
    public void parcelKeepsUserInfo() {
        Service s = service(4, "News");
        // UserInfo is built from a JSON string and must survive the parcel as a whole object.
        s.userInfo = new UserInfo("{\"userName\":\"ann\",\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"newsDigest\":true}");

        Service back = roundTrip(s);

        assertEquals("ann", back.getUserName());
        // The full name joins first and last name with one space: "Ann" and "Lee" become "Ann
        // Lee".
        assertEquals("Ann Lee", back.userInfo.getFullName());
        assertTrue(back.userInfo.newsDigest);
    }

    @Test
    public void valuesWrittenToPreferencesAreReadBackWhenServicesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        Service s = service(5, "News");
        // The service is registered before the setters run, and the values are then read through a
        // second, separate ServiceManager. They therefore have to come from storage, not from this
        // in-memory object.
        new ServiceManager(context).add(s);
        s.setUrl("http://localhost/b");
        s.setOptOut(true);
        s.setOffline(true);
        // The internal reference number is saved through a static call that takes the service, not
        // through an instance setter.
        Service.saveInternalRefNumber(s, "R-1");

        Service loaded = new ServiceManager(context).getService(5);

        assertEquals("http://localhost/b", loaded.url);
        assertTrue(loaded.optOut);
        assertTrue(loaded.offline);
        assertEquals("R-1", loaded.getInternalRefNumber());
    }
}
