/*
 * Robolectric tests that host a SplashController as the root of a BaseActivity's main router and
 * check its buttons and loading states, the listener callbacks, restoring after activity
 * recreation, the Lottie logo animation following the activity's pause and resume, and the scale
 * of the powered-by view by screen width. JUnit makes a new test instance for each method, so
 * every test gets its own activity and an empty calls list. The config object comes from the
 * AppServices singleton, and tests change its flags before creating a splash. Each splash is
 * reached through the router's backstack rather than by a kept reference, because recreation
 * replaces the instance.
 */
package app.trial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.pressreader.lethbridgeherald.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.payment.BaseController;
import config.ContentTypes;
import services.AppServices;
import ui.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashControllerTest {
    /**
     * setup() takes the activity through create, start and resume, so the main router can attach a
     * controller at once.
     */
    private final ActivityController<BaseActivity> activity = Robolectric.buildActivity(BaseActivity.class).setup();
    /**
     * Flags such as hideTrial and lottieLogo must be set here before show() creates the splash
     * that reads them.
     */
    private final ContentTypes config = AppServices.getInstance().getConfig();
    /**
     * Records listener callbacks in arrival order, and tests compare the whole list at once.
     */
    private final List<String> calls = new ArrayList<>();

    private final SplashController.SplashListener listener = new SplashController.SplashListener() {
        // Returns what ArrayList.add returns, which is always true, so the splash's
        // onActivityResult is expected to report true.
        public boolean onActivityResult(BaseController from, int resultCode, Intent data) { return calls.add("result " + resultCode); }
        public void onDismiss() { }
        public void onRetry() { }
        public void onSignInClicked() { calls.add("sign in"); }
        public void onTryForFreeClicked() { calls.add("try"); }
    };

    private static void idle(long ms) {
        // In Robolectric's paused looper mode nothing posted runs until the clock is advanced;
        // this runs every task due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends Controller> T show(T controller) {
        // setRoot replaces the whole backstack, so the new controller is always at index 0 and
        // splash() finds it.
        activity.get().getMainRouter().setRoot(RouterTransaction.with(controller));
        // Gives the posted attach and view creation time to run before callers touch getView().
        idle(10);
        return controller;
    }

    /** The splash shown now (a new one after the activity is recreated). */
    private SplashController splash() {
        // Index 0 is the root set by show(); after recreate() the router restores a new instance,
        // so a reference held from before would point at a detached controller.
        return (SplashController) activity.get().getMainRouter().getBackstack().get(0).controller();
    }

    private SplashController recreated() {
        // Destroys and rebuilds the activity; the router restores its backstack and the
        // controller's saved state into a fresh SplashController.
        activity.recreate();
        idle(10);
        return splash();
    }

    private View view(int id) {
        // Looks the id up in the current splash's view, which is null and throws until the
        // controller has been attached.
        return splash().getView().findViewById(id);
    }

    @Test
    public void attachTracksTheActivityAndTheButtonsStateOffersSignInAndTrialUnlessHiddenToTheListener() {
        // The listener goes only on this first instance; it is set after show() because show
        // returns the controller.
        show(new SplashController()).listener = listener;
        splash().showButtonsState();
        assertEquals(View.VISIBLE, view(R.id.splash_try_for_free).getVisibility());
        // Clicks happen in this order so the expected list reads try, then sign in.
        view(R.id.splash_try_for_free).performClick();
        view(R.id.splash_sign_in).performClick();
        // The splash itself is passed as the source controller; result code 7 turns into "result
        // 7" in calls.
        assertTrue(splash().onActivityResult(splash(), 7, null));
        assertEquals(List.of("try", "sign in", "result 7"), calls);
        // Analytics events are stored as lists, and a screen event is expected that carries the
        // activity's simple class name.
        assertTrue(AppServices.getInstance().analytics.events.contains(List.of("screen", "BaseActivity")));

        // Changing the shared config only affects the splash created after it, which is why a
        // second splash is shown.
        config.onboardingSettings.hideTrial = true;
        show(new SplashController()).showButtonsState();
        assertEquals(View.GONE, view(R.id.splash_try_for_free).getVisibility());
    }

    @Test
    public void loadingStateShowsProgressAndPoweredByAndEachStateSurvivesRecreation() {
        show(new SplashController()).showLoadingState();
        // In the loading state the sign-in button is gone while the powered-by view stays visible.
        assertEquals(View.GONE, view(R.id.splash_sign_in).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.powered_by_pressreader).getVisibility());
        // The restored splash must still show the progress bar, which shows the loading state is
        // kept through saved state.
        recreated();
        assertEquals(View.VISIBLE, view(R.id.progressBar).getVisibility());
        splash().showButtonsState();
        // A second recreation checks that the buttons state is restored too: progress hidden and
        // sign-in visible.
        recreated();
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.splash_sign_in).getVisibility());
    }

    @Test
    public void lottieLogoPlaysToHalfwayAndHoldsPausingWithTheActivity() throws Exception {
        config.splashSettings.lottieLogo = true;
        // Stops choreographer frames so the animation cannot advance until the pause and resume
        // checks are done.
        ShadowChoreographer.setPaused(true);
        show(new SplashController());
        assertEquals(View.GONE, view(R.id.logo1).getVisibility());
        LottieAnimationView lottie = (LottieAnimationView) view(R.id.logo_lottie_overlay);
        // The Lottie composition loads asynchronously; this polls up to 100 times with 20 ms of
        // real sleep, idling the looper each time so the result is delivered. If it never loads,
        // the isAnimating assertion fails.
        for (int i = 0; i < 100 && lottie.getComposition() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(lottie.isAnimating());
        activity.pause();
        assertFalse(lottie.isAnimating());
        // Progress is moved while paused so the resume check can show the animation continues from
        // 0.25, within 0.02, instead of restarting.
        lottie.setProgress(0.25f);
        float at = lottie.getProgress();
        activity.resume();
        assertTrue(lottie.isAnimating());
        assertEquals(at, lottie.getProgress(), 0.02f);

        // With frames running again, 3 simulated seconds lets the animation finish; it must stop
        // at half its length, within 0.01.
        ShadowChoreographer.setPaused(false);
        idle(3000);
        assertEquals(0.5f, lottie.getProgress(), 0.01f);
        assertFalse(lottie.isAnimating());
    }

    @Test
    public void poweredByIsScaledDownOnSmallScreens() {
        // Robolectric's default device has a smallest width under the 411dp of the next test, so
        // the powered-by view is scaled to exactly 0.9.
        assertEquals(0.9f, show(new SplashController()).getView().findViewById(R.id.powered_by_pressreader).getScaleX(), 0f);
    }

    @Test
    @Config(qualifiers = "sw411dp")
    public void poweredByKeepsItsSizeOnOtherScreens() {
        assertEquals(1f, show(new SplashController()).getView().findViewById(R.id.powered_by_pressreader).getScaleX(), 0f);
    }

}
