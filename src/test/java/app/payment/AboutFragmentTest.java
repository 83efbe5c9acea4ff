package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebViewerViewController;
import com.pressreader.lethbridgeherald.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import config.ContentTypes;
import navigation.Navigator;
import services.AppServices;
import ui.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    private BaseActivity activity;
    /**
     * This is the live ContentTypes held by AppServices, so writes made by tests change what the
     * fragment reads.
     */
    private ContentTypes config;

    @Before
    public void setUp() {
        AppServices.init(RuntimeEnvironment.getApplication());
        config = AppServices.getInstance().getConfig();
        config.links.facebook = "https://social.example/herald";
        // An empty link hides its button, as the twitter check in the first test expects.
        config.links.twitter = "";
        config.links.privacyPolicy = "https://pages.example/privacy";
        // The flag is static, so it is cleared here to keep one test's tap gesture from turning on
        // debug mode for the next.
        ContentTypes.debugModeEnabled = false;
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private View open() {
        Router router = activity.getMainRouter();
        // As the More menu's About entry does.
        Navigator.getInstance().navigateTo(router, AboutFragment.class);
        idle(Duration.ofSeconds(1));
        return top().getView();
    }

    private Controller top() {
        Router router = activity.getMainRouter();
        // The top screen is the last back stack entry; on an empty stack this get fails.
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    @Test
    public void showsLogoVersionAndConfiguredLinksAndOpensPages() {
        // With placement More, the online-view button stays hidden on the About screen.
        config.features.onlineView.placement = ContentTypes.Placement.More;
        View view = open();
        assertEquals("1.0", ((TextView) view.findViewById(R.id.version)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.logo2)).getDrawable());
        assertEquals(View.VISIBLE, view.findViewById(R.id.button_facebook).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.button_twitter).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.button_online_view).getVisibility());

        view.findViewById(R.id.button_privacy_policy).performClick();
        idle(Duration.ofSeconds(1));
        // The privacy policy button pushes a screen that carries the configured URL in its args
        // under EXTRA_URL.
        assertEquals("https://pages.example/privacy", top().getArgs().getString(BaseViewController.EXTRA_URL));
        // Popping returns to About before the next button is tried, so top() again means the
        // screen that button opens.
        activity.getMainRouter().popCurrentController();
        idle(Duration.ofSeconds(1));

        view.findViewById(R.id.button_facebook).performClick();
        idle(Duration.ofSeconds(1));
        // The Facebook button opens the web viewer with the configured Facebook link as its URL.
        assertTrue(top() instanceof KymWebViewerViewController);
        assertEquals("https://social.example/herald", top().getArgs().getString(BaseViewController.EXTRA_URL));
        activity.getMainRouter().popCurrentController();
        idle(Duration.ofSeconds(1));

        ((Toolbar) view.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        idle(Duration.ofSeconds(1));
        // Clicking the toolbar's first child closes About and leaves the main router with no
        // screens.
        assertEquals(0, activity.getMainRouter().getBackstackSize());
    }

    @Test
    public void onlineViewShowsWhenPlacedInAbout() {
        // With placement About, the online-view button is shown with the configured title as its
        // text.
        config.features.onlineView.placement = ContentTypes.Placement.About;
        config.features.onlineView.title = "Read online";
        config.features.onlineView.url = "https://online.example/";
        View view = open();
        assertEquals(View.VISIBLE, view.findViewById(R.id.button_online_view).getVisibility());
        assertEquals("Read online", ((TextView) view.findViewById(R.id.button_online_view_text)).getText().toString());
    }

    @Test
    public void threeQuickTapsOnTheVersionTurnOnDebugMode() {
        // versionClickTimes holds the times of recent taps on the version text; the test seeds it
        // to steer the gesture.
        View version = open().findViewById(R.id.version);
        AboutFragment about = (AboutFragment) top();
        // A tap 7 s ago and two now: 7 s over three taps is too slow.
        about.versionClickTimes.add(System.currentTimeMillis() - 7000);
        version.performClick();
        version.performClick();
        assertFalse(ContentTypes.debugModeEnabled);
        // The oldest tap slides out: three quick taps.
        version.performClick();
        assertTrue(ContentTypes.debugModeEnabled);
        // The tap list is emptied once debug mode turns on, so later taps start counting from
        // nothing.
        assertTrue(about.versionClickTimes.isEmpty());
        idle(Duration.ofSeconds(1));
        // Turning debug mode on also opens a screen whose args carry open_section 6.
        assertEquals(6, top().getArgs().getInt("open_section"));
    }

    @Test
    public void gradientIsCentredOnTheLogo() {
        View view = open();
        View logo = view.findViewById(R.id.logo1);
        View gradient = view.findViewById(R.id.gradient_background);
        // Pre-draw listeners run here, before positions are read, and the assertions below expect
        // the gradient placed by then.
        view.getViewTreeObserver().dispatchOnPreDraw();
        int[] at = new int[2];
        logo.getLocationInWindow(at);
        int[] gradientAt = new int[2];
        gradient.getLocationInWindow(gradientAt);
        // A non-square gradient makes the check meaningful: only its vertical centre is compared
        // with the logo's.
        assertTrue(gradient.getHeight() != gradient.getWidth());
        // Centres are top plus half height, e.g. a logo at 40 tall 100 gives 90, and the
        // gradient's centre must match within 1 pixel, which absorbs integer division.
        assertEquals(at[1] + logo.getHeight() / 2, gradientAt[1] + gradient.getHeight() / 2, 1);
    }
}
