/*
 * Robolectric tests for extending links and for the web viewer controller. setUp points the config
 * at a fixed local URL, installs a current Service whose activation id and timestamp show up in
 * the generated URLs, and builds a resumed BaseActivity. extender builds a KymWebLinkExtender over
 * the same ServiceManager. open sends a URL through Navigator, runs the main looper so the router
 * push happens, and returns the controller on top of the backstack. The tests check query
 * parameters, the content URL layout, view modes chosen from query flags, history-button state and
 * the hand-off of non-web schemes.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.view.PageContentType;
import com.pressreader.lethbridgeherald.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.GregorianCalendar;

import app.core.ServiceManager;
import navigation.Navigator;
import services.AppServices;
import te.AppToken;
import ui.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class KymWebTest {
    private BaseActivity activity;
    private ServiceManager services;

    @Before
    public void setUp() {
        AppServices.init(RuntimeEnvironment.getApplication());
        // A fixed serviceUrl lets the tests match exact URL prefixes.
        AppServices.getInstance().getConfig().serviceUrl = "http://127.0.0.1:8123/";
        services = AppServices.getInstance().getServiceManager();
        Service service = new Service();
        service.setName("Herald Daily");
        // "act-7" should appear as appToken, and timestamp 42 as a path segment of the content
        // URL.
        service.setActivationId("act-7");
        service.timestamp = 42;
        services.setCurrentService(service);
        // setup drives the activity through create, start and resume so its main router is ready.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private KymWebLinkExtender extender() {
        return new KymWebLinkExtender(activity, new AppToken(services), services);
    }

    @Test
    public void richMediaLinksOptingInGetTheAppParameters() {
        String date = "2024-03-05";
        // GregorianCalendar months count from 0, so (2024, 2, 5) is 5 March 2024. Only this link,
        // with param=1, gets the app parameters.
        Uri out = Uri.parse(extender().extendRichMediaLink("https://media.example/v?param=1", "hd01", new GregorianCalendar(2024, 2, 5).getTime()));
        assertEquals("1", out.getQueryParameter("OS"));
        assertEquals("reading", out.getQueryParameter("webviewName"));
        assertEquals("act-7", out.getQueryParameter("appToken"));
        // The issue date is written without separators: "2024-03-05" becomes "20240305".
        assertEquals(date.replace("-", ""), out.getQueryParameter("issueDate"));
        assertEquals("hd01", out.getQueryParameter("cid"));
        assertTrue(out.getQueryParameter("dimension").matches("\\d+x\\d+"));

        String plain = "https://media.example/v?param=2";
        // assertSame requires the link without the opt-in to be returned as the very same String,
        // not rebuilt.
        assertSame(plain, extender().extendRichMediaLink(plain, "hd01", new GregorianCalendar(2024, 2, 5).getTime()));
    }

    @Test
    public void webContentUrlIsOnTheConfiguredServer() {
        Newspaper paper = new Newspaper();
        paper.cid = "hd01";
        paper.serviceId = 5;
        paper.issueDate = new GregorianCalendar(2024, 2, 5).getTime();
        String url = extender().webContentUrl(PageContentType.HOME, paper, null);
        assertTrue(url, url.startsWith("http://127.0.0.1:8123/apphtml/htmlview/home/"));
        // The URL ends with version 1.0, the service timestamp 42, the compact issue date, the cid
        // and serviceId 5.
        assertTrue(url, url.endsWith("/1.0/42/20240305/hd01/5/"));

        KyMWebViewerLayout layout = new KyMWebViewerLayout(activity, null);
        layout.loadPageContent(PageContentType.HOME);
        // The shadow records the last URL the layout loaded, so no real page is fetched.
        assertTrue(shadowOf(layout).getLastLoadedUrl().startsWith("http://127.0.0.1:8123/apphtml/htmlview/home/"));
    }

    private KymWebViewerViewController open(String url) {
        Navigator.getInstance().openUrl(activity, url);
        // Navigation is posted to the main looper, so it has to be idled before the router shows
        // the new controller.
        shadowOf(Looper.getMainLooper()).idle();
        Router router = activity.getMainRouter();
        // The newest controller is the last backstack entry; the cast fails if a different
        // controller was pushed.
        return (KymWebViewerViewController) router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    @Test
    public void webPagesOpenInTheViewerWithHistoryButtonsAndClose() {
        KymWebViewerViewController viewer = open("https://pages.example/a?smallview=1");
        assertEquals(KymWebViewerViewController.ViewMode.SMALL, viewer.getViewMode());
        View view = viewer.getView();
        View back = view.findViewById(R.id.button_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        // With no history, the back button stays visible but is dimmed to half alpha.
        assertEquals(0.5f, back.getAlpha(), 0f);
        assertEquals("https://pages.example/a?smallview=1", shadowOf(viewer.kymWebViewer).getLastLoadedUrl());

        View forward = view.findViewById(R.id.button_forward);
        shadowOf(viewer.kymWebViewer).pushEntryToHistory("https://pages.example/a?smallview=1");
        shadowOf(viewer.kymWebViewer).pushEntryToHistory("https://pages.example/b");
        // Pushing history into the shadow does not refresh the buttons, so the state update has to
        // be called by hand.
        viewer.updateNavigationButtonsState();
        assertEquals(1f, back.getAlpha(), 0f);
        assertEquals(0.5f, forward.getAlpha(), 0f);
        back.performClick();
        viewer.updateNavigationButtonsState();
        assertEquals(1, shadowOf(viewer.kymWebViewer).getGoBackInvocations());
        assertEquals(1f, forward.getAlpha(), 0f);
        back.performClick();
        // After one step back no earlier entry remains, so a second click does not call goBack
        // again.
        assertEquals(1, shadowOf(viewer.kymWebViewer).getGoBackInvocations());

        view.findViewById(R.id.button_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Close pops the viewer, leaving the router empty.
        assertEquals(0, activity.getMainRouter().getBackstackSize());
    }

    @Test
    @Config(qualifiers = "sw700dp-w700dp-h1000dp")
    public void tabletSmallViewIsACentredSquareWithoutHistoryButtons() {
        KymWebViewerViewController viewer = open("https://pages.example/a?smallview=1");
        View view = viewer.getView();
        assertEquals(View.GONE, view.findViewById(R.id.button_back).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.button_forward).getVisibility());
        View box = view.findViewById(R.id.web_view_container);
        // On a tablet the small view is a square container with a positive size.
        assertEquals(box.getLayoutParams().width, box.getLayoutParams().height);
        assertTrue(box.getLayoutParams().width > 0);

        // fullscreen=0 selects KEEP mode, which leaves the container width at 0.
        KymWebViewerViewController keep = open("https://pages.example/a?fullscreen=0");
        assertEquals(KymWebViewerViewController.ViewMode.KEEP, keep.getViewMode());
        assertEquals(0, keep.getView().findViewById(R.id.web_view_container).getLayoutParams().width);
    }

    @Test
    public void otherSchemesGoToAnotherApp() {
        KymWebViewerViewController viewer = open("https://pages.example/a?fullscreen=1");
        assertEquals(KymWebViewerViewController.ViewMode.FULLSCREEN, viewer.getViewMode());
        // An https link returns false and stays in the viewer; a mailto link returns true, starts
        // another app's activity and closes the viewer.
        assertFalse(viewer.handleAdditionalParams(Uri.parse("https://pages.example/c")));
        assertTrue(viewer.handleAdditionalParams(Uri.parse("mailto:desk@example.com")));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:desk@example.com", sent.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getMainRouter().getBackstackSize());

        // A tel link opened through Navigator goes straight to an external intent, and no viewer
        // is pushed.
        Navigator.getInstance().openUrl(activity, "tel:5550100");
        assertEquals("tel:5550100", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(0, activity.getMainRouter().getBackstackSize());
    }
}
