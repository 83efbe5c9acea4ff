/*
 * Splash screen variant that shows a static logo image in place of the animated one and hides the
 * powered-by mark. It switches between a loading state (progress bar only) and a buttons state
 * (logo, caption, sign-in and optional trial button). onCreateView inflates the shared splash
 * layout and wires the two buttons to ClassicSplashButtonListener. Save and restore keep the
 * current state across view recreation under stateKey. Here the stored flag means the buttons were
 * showing.
 */
package app.trial;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pressreader.lethbridgeherald.R;

import app.payment.BaseController;
import kotlin.jvm.internal.Intrinsics;

public final class ClassicSplashController extends SplashController {
    public ClassicSplashController() {
    }

    @Override
    public boolean onActivityResult(BaseController baseController, int i, Intent intent) {
        SplashListener splashListener = this.listener;
        if (splashListener == null) {
            return false;
        }
        return splashListener.onActivityResult(baseController, i, intent);
    }

    @Override
    public void showLoadingState() {
        View view = getView();
        if (view != null) {
            boolean noTransition = false;
            // With no LayoutTransition on center_logo, the buttons become INVISIBLE and keep their
            // space; with one they become GONE so the layout animates their removal.
            if (((RelativeLayout) view.findViewById(R.id.center_logo)).getLayoutTransition() == null) {
                noTransition = true;
            }
            setLogoVisibility(View.INVISIBLE);
            view.findViewById(R.id.caption).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.splash_sign_in).setVisibility(noTransition ? View.INVISIBLE : View.GONE);
            // 8 is View.GONE and 4 is View.INVISIBLE, following the same rule as sign-in above.
            view.findViewById(R.id.splash_try_for_free).setVisibility(!noTransition ? 8 : 4);
            view.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showButtonsState() {
        View view = getView();
        if (view != null) {
            setLogoVisibility(View.VISIBLE);
            view.findViewById(R.id.caption).setVisibility(View.VISIBLE);
            view.findViewById(R.id.splash_sign_in).setVisibility(View.VISIBLE);
            // hideTrial removes the trial button (8, GONE); otherwise it is shown (0, VISIBLE).
            view.findViewById(R.id.splash_try_for_free).setVisibility(this.appSettings.onboardingSettings.hideTrial ? 8 : 0);
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
            View buttonsView = view.findViewById(R.id.buttons_view);
            Intrinsics.checkNotNullExpressionValue(buttonsView, "it.findViewById(R.id.buttons_view)");
            ViewGroup viewGroup = (ViewGroup) buttonsView;
            LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
            // A SplashTransitionListener is added to each container that has a LayoutTransition,
            // on every call of this method.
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

    /**
     * Loads the logo drawable only when the logo is made VISIBLE and clears it for INVISIBLE or
     * GONE. A missing view or logo1 does nothing.
     */
    public final void setLogoVisibility(int i) {
        ImageView imageView;
        boolean visible;
        View view = getView();
        if (view != null && (imageView = (ImageView) view.findViewById(R.id.logo1)) != null) {
            imageView.setVisibility(i);
            if (i == View.VISIBLE) {
                visible = true;
            } else {
                visible = false;
            }
            if (visible) {
                imageView.setImageResource(R.drawable.logo);
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        View view = layoutInflater.inflate(R.layout.viewcontroller_splash, viewGroup, false);
        ((ImageView) view.findViewById(R.id.logo1)).setImageDrawable(null);
        view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        // This variant always hides the powered-by mark, and neither state method shows it again.
        view.findViewById(R.id.powered_by_pressreader).setVisibility(View.GONE);
        // Kind 0 is try-for-free and kind 1 is sign-in.
        view.findViewById(R.id.splash_try_for_free).setOnClickListener(new ClassicSplashButtonListener(this, 0));
        view.findViewById(R.id.splash_sign_in).setOnClickListener(new ClassicSplashButtonListener(this, 1));
        return view;
    }

    @Override
    public void onRestoreViewState(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(bundle, "savedViewState");
        // The flag is true when the buttons were showing, the opposite of SplashController's
        // meaning for the same key. A missing key restores the loading state.
        boolean buttonsShown = bundle.getBoolean(this.stateKey, false);
        if (!buttonsShown) {
            showLoadingState();
        } else if (buttonsShown) {
            showButtonsState();
        }
        super.onRestoreViewState(view, bundle);
    }

    @Override
    public void onSaveViewState(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(bundle, "outState");
        boolean buttonsShown = false;
        // Sign-in visibility serves as the marker for the buttons state.
        if (view.findViewById(R.id.splash_sign_in).getVisibility() == View.VISIBLE) {
            buttonsShown = true;
        }
        bundle.putBoolean(this.stateKey, buttonsShown);
        super.onSaveViewState(view, bundle);
    }
}
