package app.trial;

import android.animation.Animator;

/**
 * The splash logo plays once: a repeat (of an animation set to loop) is cancelled, so the logo
 * holds the frame it reached.
 */
public final class LogoAnimationListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // The animation is cancelled at its first repeat; cancel also calls onAnimationCancel and
        // onAnimationEnd, which do nothing here.
        animation.cancel();
    }
}
