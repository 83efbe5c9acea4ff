package app.trial;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The launch splash's logo animation, started on the first frame once the views are laid out: the
 * gradient fades in while the centred logo moves up to the place of logo2, which then takes over.
 */
public final class SplashPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    static final long DURATION = 600;
    private final View gradient;
    private final View logo;
    private final View logo2;

    public SplashPreDrawListener(View gradient, View logo, View logo2) {
        this.gradient = gradient;
        this.logo = logo;
        this.logo2 = logo2;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so the animation starts once, on the first frame after layout.
        logo.getViewTreeObserver().removeOnPreDrawListener(this);
        gradient.setAlpha(0f);
        gradient.animate().alpha(1f).setDuration(DURATION);
        logo2.setAlpha(0f);
        // The move is the difference of the laid-out positions: a logo at y 800 with logo2 at 200
        // moves by -600 px.
        logo.animate().translationY(logo2.getY() - logo.getY()).setDuration(DURATION).withEndAction(() -> {
            logo2.setAlpha(1f);
            // Invisible rather than gone, so the layout keeps its place and nothing shifts.
            logo.setVisibility(View.INVISIBLE);
        });
        // Returning true lets this first frame draw.
        return true;
    }
}
