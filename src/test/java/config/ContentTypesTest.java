/*
 * Checks ContentTypes, the app configuration: the shipped defaults returned by init, and JSON
 * overrides parsed by fromJson. Each flag must read the same through every path that exposes it,
 * including after later writes, so those paths share state rather than hold copies.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class ContentTypesTest {

    @Test
    public void shippedConfigKeepsTheDefaultsAndPointsAtThisMachine() {
        // init returns the services object, so the config is read from the same instance that will
        // be in use afterwards.
        ContentTypes c = AppServices.init(RuntimeEnvironment.getApplication()).getConfig();
        assertTrue(c.serviceUrl.startsWith("http://localhost"));
        assertTrue(c.sdk.canAddAccount);
        assertFalse(c.general.restrictedMode);
        assertTrue(c.settings.defaultsEnabled);
        assertEquals(ContentTypes.HeaderMode.Sticky, c.navigation.getHeaderMode());
        // appConfig must return the very same instance as getConfig, not an equal copy.
        assertSame(c, AppServices.get().appConfig());
    }

    @Test
    public void overridesReachEveryPathOfTheirFlag() {
        ContentTypes c = ContentTypes.fromJson("{\"restrictions\":{\"restrictedMode\":true},"
                + "\"features\":{\"onlineView\":{\"placement\":\"More\",\"url\":\"http://localhost/o\"}},"
                + "\"customerService\":{\"email\":\"help@localhost\"},"
                + "\"settings\":{\"layoutMode\":\"MULTIPLE_RSS_ONLY_HAMBURGER\"}}");
        assertTrue(c.general.restrictedMode);
        // The access flags follow restrictedMode, so both paths agree.
        assertTrue(c.getAccessFlags().isRestricted());
        assertEquals(ContentTypes.OnlineViewType.More, c.navigation.onlineView.getType());
        assertEquals("help@localhost", c.features.getSupportEmail());
        // The layout mode lands in a static field, so parsing changes it for every ContentTypes
        // instance and every later test.
        assertEquals(ContentTypes.RssLayout.MULTIPLE_RSS_ONLY_HAMBURGER, ContentTypes.rssDisplayMode);
        // The JSON has no sdk section, so canAddAccount keeps its default of true.
        assertTrue(c.sdk.canAddAccount);

        c.restrictions.restrictedMode = false;
        c.customerService.phone = "555";
        // Writes made after parsing show through the other paths, so restrictions and general, and
        // customerService, getSupport and features, read shared state.
        assertFalse(c.general.restrictedMode);
        assertEquals("555", c.getSupport().phone);
        assertEquals("555", c.features.getSupportPhone());
    }
}
