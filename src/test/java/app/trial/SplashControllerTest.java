package app.trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
    private final ActivityController<BaseActivity> activity = Robolectric.buildActivity(BaseActivity.class).setup();
    private final ContentTypes config = AppServices.getInstance().getConfig();
    private final List<String> calls = new ArrayList<>();

    private final SplashController.SplashListener listener = new SplashController.SplashListener() {
        public boolean onActivityResult(BaseController from, int resultCode, Intent data) {
            calls.add("result " + resultCode);
            return true;
        }
        public void onDismiss() {
        }
        public void onRetry() {
        }
        public void onSignInClicked() {
            calls.add("sign in");
        }
        public void onTryForFreeClicked() {
            calls.add("try");
        }
    };

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends Controller> T show(T controller) {
        activity.get().getMainRouter().setRoot(RouterTransaction.with(controller));
        idle(10);
        return controller;
    }

    private Controller root() {
        return activity.get().getMainRouter().getBackstack().get(0).controller();
    }

    private static int visibility(Controller c, int id) {
        return c.getView().findViewById(id).getVisibility();
    }

    @Test
    public void buttonsStateOffersSignInAndTrialUnlessHiddenAndTheButtonsGoToTheListener() {
        SplashController splash = show(new SplashController());
        splash.listener = listener;
        splash.showButtonsState();

        assertEquals(View.VISIBLE, visibility(splash, R.id.splash_try_for_free));
        assertEquals(View.GONE, visibility(splash, R.id.progressBar));
        assertEquals("Today's paper on every device", ((TextView) splash.getView().findViewById(R.id.caption)).getText().toString());
        splash.getView().findViewById(R.id.splash_try_for_free).performClick();
        splash.getView().findViewById(R.id.splash_sign_in).performClick();
        assertTrue(splash.onActivityResult(splash, 7, null));
        assertEquals(List.of("try", "sign in", "result 7"), calls);

        config.onboardingSettings.hideTrial = true;
        SplashController hidden = show(new SplashController());
        hidden.showButtonsState();
        assertEquals(View.VISIBLE, visibility(hidden, R.id.splash_sign_in));
        assertEquals(View.GONE, visibility(hidden, R.id.splash_try_for_free));
        assertFalse(hidden.onActivityResult(hidden, 7, null));
    }

    @Test
    public void loadingStateShowsProgressAndPoweredByAndEachStateSurvivesRecreation() {
        SplashController splash = show(new SplashController());
        splash.showLoadingState();
        assertEquals(View.VISIBLE, visibility(splash, R.id.progressBar));
        assertEquals(View.GONE, visibility(splash, R.id.splash_sign_in));
        assertEquals(View.INVISIBLE, visibility(splash, R.id.caption));
        assertEquals(View.VISIBLE, visibility(splash, R.id.powered_by_pressreader));

        activity.recreate();
        idle(10);
        assertEquals(View.VISIBLE, visibility(root(), R.id.progressBar));
        ((SplashController) root()).showButtonsState();
        activity.recreate();
        idle(10);
        assertEquals(View.GONE, visibility(root(), R.id.progressBar));
        assertEquals(View.VISIBLE, visibility(root(), R.id.splash_sign_in));
    }

    @Test
    public void classicSplashShowsTheStaticLogoOnlyWithButtonsHidesTheTrialByConfigAndRestores() {
        config.splashSettings.lottieLogo = true;
        ClassicSplashController splash = show(new ClassicSplashController());
        splash.listener = listener;
        assertEquals(View.GONE, visibility(splash, R.id.logo_lottie_overlay));
        assertEquals(View.GONE, visibility(splash, R.id.powered_by_pressreader));

        splash.showButtonsState();
        assertEquals(View.VISIBLE, visibility(splash, R.id.splash_try_for_free));
        assertNotNull(((ImageView) splash.getView().findViewById(R.id.logo1)).getDrawable());
        splash.getView().findViewById(R.id.splash_try_for_free).performClick();
        assertEquals(List.of("try"), calls);
        config.onboardingSettings.hideTrial = true;
        splash.showButtonsState();
        assertEquals(View.GONE, visibility(splash, R.id.splash_try_for_free));
        activity.recreate();
        idle(10);
        assertEquals(View.VISIBLE, visibility(root(), R.id.splash_sign_in));

        ((SplashController) root()).showLoadingState();
        activity.recreate();
        idle(10);
        assertEquals(View.VISIBLE, visibility(root(), R.id.progressBar));
        assertEquals(View.INVISIBLE, visibility(root(), R.id.logo1));
        assertNull(((ImageView) root().getView().findViewById(R.id.logo1)).getDrawable());
    }

    @Test
    public void lottieLogoPlaysToHalfwayAndHoldsPausingWithTheActivity() throws Exception {
        config.splashSettings.lottieLogo = true;
        ShadowChoreographer.setPaused(true);
        SplashController splash = show(new SplashController());
        assertEquals(View.GONE, visibility(splash, R.id.logo1));
        LottieAnimationView lottie = splash.getView().findViewById(R.id.logo_lottie_overlay);
        assertEquals(View.VISIBLE, lottie.getVisibility());
        for (int i = 0; i < 100 && lottie.getComposition() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(lottie.isAnimating());
        activity.pause();
        assertFalse(lottie.isAnimating());
        lottie.setProgress(0.25f);
        float at = lottie.getProgress();
        activity.resume();
        assertTrue(lottie.isAnimating());
        assertEquals(at, lottie.getProgress(), 0.02f);

        ShadowChoreographer.setPaused(false);
        idle(3000);
        assertEquals(0.5f, lottie.getProgress(), 0.01f);
        assertFalse(lottie.isAnimating());
        activity.pause().resume();
        idle(1000);
        assertEquals(0.5f, lottie.getProgress(), 0.01f);
    }

    @Test
    public void poweredByIsScaledDownOnSmallScreens() {
        assertEquals(0.9f, show(new SplashController()).getView().findViewById(R.id.powered_by_pressreader).getScaleX(), 0f);
    }

    @Test
    @Config(qualifiers = "sw411dp")
    public void poweredByKeepsItsSizeOnOtherScreens() {
        assertEquals(1f, show(new SplashController()).getView().findViewById(R.id.powered_by_pressreader).getScaleX(), 0f);
    }

    @Test
    public void launchSplashInflatesTheGivenLayoutAndMovesTheLogoIntoPlaceOnTheFirstFrame() {
        Bundle args = new Bundle();
        args.putInt("layoutId", R.layout.viewcontroller_launch_splash);
        LaunchSplashController splash = show(new LaunchSplashController(args));
        View logo = splash.getView().findViewById(R.id.logo);
        View logo2 = splash.getView().findViewById(R.id.logo2);
        assertEquals(0.9f, splash.getView().findViewById(R.id.powered_by_pressreader).getScaleX(), 0f);
        idle(1000);
        assertEquals(logo2.getY(), logo.getY(), 0.5f);
        assertEquals(View.INVISIBLE, logo.getVisibility());
        assertEquals(1f, logo2.getAlpha(), 0f);
        assertEquals(1f, splash.getView().findViewById(R.id.gradient_background).getAlpha(), 0f);
    }
}
