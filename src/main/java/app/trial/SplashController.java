/*
 * Splash screen controller that shows either a static logo or a Lottie logo animation, chosen by
 * settings. It switches between a loading state (progress bar, optional powered-by mark) and a
 * buttons state (caption, sign-in, optional trial button). Button taps and activity results go to
 * an externally set SplashListener. The animation plays only its first half and is paused with the
 * activity. updateLottieAnimation runs on attach, resume and state restore to start it, resume it
 * or hold it at the halfway point. Save and restore keep the loading or buttons state under
 * stateKey.
 */
package app.trial;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.pressreader.lethbridgeherald.R;

import services.AppServices;
import ma.DeviceUtils;
import app.payment.ActivityResultHandler;
import app.payment.BaseController;
import config.ContentTypes;
import kotlin.jvm.internal.Intrinsics;

public class SplashController extends BaseController implements ActivityResultHandler {
    /**
     * The settings are read once, when the controller is constructed.
     */
    public final ContentTypes appSettings = AppServices.getInstance().getSettings();
    /**
     * Fixed at construction from splashSettings.lottieLogo; it decides which logo view is shown
     * and whether any animation code runs.
     */
    public final boolean lottieEnabled;
    /**
     * Set from outside; while it is null, button taps are ignored and activity results report
     * false.
     */
    public SplashController.SplashListener listener;
    /**
     * Bundle key for the saved state; in this class a true value means the loading state.
     */
    public final String stateKey = "splash_save_state";

    public SplashController() {
        boolean enabled;
        if (this.appSettings.splashSettings.lottieLogo) {
            enabled = true;
        } else {
            enabled = false;
        }
        this.lottieEnabled = enabled;
    }

    @Override
    public boolean onActivityResult(BaseController baseController, int i, Intent intent) {
        SplashListener splashListener = this.listener;
        return splashListener == null ? false : splashListener.onActivityResult(baseController, i, intent);
    }

    /**
     * Caps playback at progress 0.5. Progress exactly 0 starts playback, progress of 0.5 or more
     * pauses and pins it at 0.5, and anything between resumes a stopped animation. For example,
     * progress 0.7 carried over from earlier is clamped back to 0.5.
     */
    public final void updateLottieAnimation() {
        LottieAnimationView lottieAnimationView;
        boolean atStart;
        if (this.lottieEnabled) {
            View view = getView();
            if (view != null && (lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.logo_lottie_overlay)) != null) {
                lottieAnimationView.setMaxProgress(0.5f);
                float progress = lottieAnimationView.getProgress();
                if (progress == 0.0f) {
                    atStart = true;
                } else {
                    atStart = false;
                }
                if (atStart) {
                    startLottieAnimation(this);
                } else if (lottieAnimationView.getProgress() >= 0.5f) {
                    lottieAnimationView.pauseAnimation();
                    lottieAnimationView.setProgress(0.5f);
                } else if (!lottieAnimationView.isAnimating()) {
                        lottieAnimationView.resumeAnimation();
                }
            }
        }
    }

    private static void startLottieAnimation(SplashController splashController) {
        // A new LogoAnimationListener is added on every start.
        if (splashController.lottieEnabled) {
            View view = splashController.getView();
            if (view != null) {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.logo_lottie_overlay);
                // Registers the listener on the logo animation before it is played.
                LogoAnimationListener animationListener = new LogoAnimationListener();
                lottieAnimationView.addAnimatorListener(animationListener);
                ((LottieAnimationView) view.findViewById(R.id.logo_lottie_overlay)).playAnimation();
            }
        }
    }

    public void showLoadingState() {
        boolean noTransition;
        int signInVisibility;
        View view = getView();
        if (view != null) {
            // The same rule as the classic variant applies: without a LayoutTransition, hidden
            // views become INVISIBLE, and with one they become GONE.
            LayoutTransition layoutTransition = ((RelativeLayout) view.findViewById(R.id.center_logo)).getLayoutTransition();
            if (layoutTransition == null) {
                noTransition = true;
            } else {
                noTransition = false;
            }
            view.findViewById(R.id.caption).setVisibility(View.INVISIBLE);
            View signIn = view.findViewById(R.id.splash_sign_in);
            int i = View.VISIBLE;
            if (noTransition) {
                signInVisibility = View.INVISIBLE;
            } else {
                signInVisibility = View.GONE;
            }
            signIn.setVisibility(signInVisibility);
            // 8 is View.GONE and 4 is View.INVISIBLE.
            view.findViewById(R.id.splash_try_for_free).setVisibility(!noTransition ? 8 : 4);
            view.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            View poweredBy = view.findViewById(R.id.powered_by_pressreader);
            if (noTransition) {
                i = View.GONE;
            }
            // The powered-by mark is shown only when center_logo has a LayoutTransition.
            poweredBy.setVisibility(i);
        }
    }

    public void showButtonsState() {
        int i;
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.caption).setVisibility(View.VISIBLE);
            view.findViewById(R.id.splash_sign_in).setVisibility(View.VISIBLE);
            // hideTrial removes the trial button (8, GONE); otherwise it is visible (0).
            if (this.appSettings.onboardingSettings.hideTrial) {
                i = 8;
            } else {
                i = 0;
            }
            view.findViewById(R.id.splash_try_for_free).setVisibility(i);
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
            // The powered-by mark is always removed in the buttons state.
            view.findViewById(R.id.powered_by_pressreader).setVisibility(View.GONE);
            View buttonsView = view.findViewById(R.id.buttons_view);
            Intrinsics.checkNotNullExpressionValue(buttonsView, "it.findViewById(R.id.buttons_view)");
            ViewGroup viewGroup = (ViewGroup) buttonsView;
            LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
            // A SplashTransitionListener is added to each container that has a LayoutTransition,
            // on every call.
            if (layoutTransition != null) {
                layoutTransition.addTransitionListener(new SplashTransitionListener(viewGroup));
            }
            View centerLogo = view.findViewById(R.id.center_logo);
            Intrinsics.checkNotNullExpressionValue(centerLogo, "it.findViewById(R.id.center_logo)");
            ViewGroup viewGroup2 = (ViewGroup) centerLogo;
            LayoutTransition layoutTransition2 = viewGroup2.getLayoutTransition();
            if (layoutTransition2 != null) {
                layoutTransition2.addTransitionListener(new SplashTransitionListener(viewGroup2));
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LottieAnimationView lottieAnimationView;
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onActivityPaused(activity);
        View view = getView();
        if (view != null && (lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.logo_lottie_overlay)) != null) {
            lottieAnimationView.pauseAnimation();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onActivityResumed(activity);
        updateLottieAnimation();
    }

    @Override
    public void onAttach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onAttach(view);
        Activity activity = getActivity();
        if (activity != null) {
            AppServices.getInstance().activityTracker.track(activity);
        }
        updateLottieAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        boolean showLogo;
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        View view = layoutInflater.inflate(R.layout.viewcontroller_splash, viewGroup, false);
        View logo = view.findViewById(R.id.logo1);
        Intrinsics.checkNotNullExpressionValue(logo, "findViewById<View>(R.id.logo1)");
        boolean showLottie = true;
        int i = View.VISIBLE;
        if (!this.lottieEnabled) {
            showLogo = true;
        } else {
            showLogo = false;
        }
        // Exactly one of logo1 and the Lottie overlay is visible, chosen by lottieEnabled.
        logo.setVisibility(showLogo ? View.VISIBLE : View.GONE);
        View lottieOverlay = view.findViewById(R.id.logo_lottie_overlay);
        Intrinsics.checkNotNullExpressionValue(lottieOverlay, "findViewById<View>(R.id.logo_lottie_overlay)");
        if (!this.lottieEnabled) {
            showLottie = false;
        }
        if (!showLottie) {
            i = View.GONE;
        }
        lottieOverlay.setVisibility(i);
        // Small screens scale the powered-by mark to 90%.
        if (DeviceUtils.isSmallScreen()) {
            ImageView imageView = (ImageView) view.findViewById(R.id.powered_by_pressreader);
            imageView.setScaleX(0.9f);
            imageView.setScaleY(0.9f);
        }
        // Kind 0 is try-for-free and kind 1 is sign-in.
        view.findViewById(R.id.splash_try_for_free).setOnClickListener(new SplashButtonListener(this, 0));
        view.findViewById(R.id.splash_sign_in).setOnClickListener(new SplashButtonListener(this, 1));
        String str = null;
        Resources resources = getResources();
        // Without resources, or with an empty string, the caption keeps the text from the layout.
        if (resources != null) {
            str = resources.getString(R.string.onboarding_splash_text);
        }
        if (!(str == null || str.length() == 0)) {
            TextView textView = (TextView) view.findViewById(R.id.caption);
            if (textView != null) {
                textView.setText(str);
            }
        }
        return view;
    }

    @Override
    public void onRestoreViewState(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(bundle, "savedViewState");
        // A missing key reads as false and restores the buttons state. The animation is updated
        // only after the visible state is applied.
        boolean loading = bundle.getBoolean(this.stateKey, false);
        if (loading) {
            showLoadingState();
        } else if (!loading) {
            showButtonsState();
        }
        updateLottieAnimation();
        super.onRestoreViewState(view, bundle);
    }

    @Override
    public void onSaveViewState(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(bundle, "outState");
        boolean loading = false;
        // Progress bar visibility serves as the marker for the loading state.
        if (view.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE) {
            loading = true;
        }
        bundle.putBoolean(this.stateKey, loading);
        super.onSaveViewState(view, bundle);
    }

    /**
     * Callbacks for the owner of the splash screen: activity results, dismissal, retry and the two
     * button taps.
     */
    public interface SplashListener {

        boolean onActivityResult(BaseController baseController, int i, Intent intent);

        void onDismiss();

        void onRetry();

        void onSignInClicked();

        void onTryForFreeClicked();
    }
}
