package com.evsanor.pressreader.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;

import analytics.Analytics;
import app.view.VideoCollapseListener;
import app.view.VideoCompletionListener;
import app.view.VideoExpandListener;
import la.ArticlePath;
import services.AppServices;

/**
 * The player of an article's video or audio. It reports playback to the analytics and grows to a
 * target size (expand) and back to its place in the article (collapse) with an animation.
 */
public class VideoView extends android.widget.VideoView {
    /** The playback events of a player. */
    public static class PlaybackListener {
        public final VideoView player;

        public PlaybackListener(VideoView player) {
            this.player = player;
        }
    }

    public final Analytics analytics;
    public final ArticlePath articlePath;
    public final boolean isAudio;
    /** The size and margins of the player in the article, taken before its first resize. */
    public ViewGroup.MarginLayoutParams originalLayoutParams;

    public VideoView(Context context, ArticlePath articlePath, boolean isAudio) {
        super(context);
        // Analytics are taken from the app services once, when the player is built.
        this.analytics = AppServices.getInstance().analytics;
        this.articlePath = articlePath;
        this.isAudio = isAudio;
        // Playback completion is reported through a PlaybackListener tied to this player.
        setOnCompletionListener(new VideoCompletionListener(new PlaybackListener(this)));
    }

    /** Grows from its place in the article to target, with no margins. */
    public ValueAnimator expand(Point target) {
        return resize(true, target);
    }

    /** Shrinks from target back to its place in the article. */
    public ValueAnimator collapse(Point target) {
        return resize(false, target);
    }

    // Both listeners map the animated value 1 to one end and 0 to the other, so the animator runs
    // from 1 to 0: VideoExpandListener from the original layout to target, VideoCollapseListener
    // from target back to the original layout.
    private ValueAnimator resize(boolean expand, Point target) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Copied only on the first resize. Later calls keep that copy, so it holds the size and
        // margins from before any resize.
        if (originalLayoutParams == null) {
            originalLayoutParams = new ViewGroup.MarginLayoutParams(params);
        }
        // Runs for 300 ms, from 1 to 0. The direction comes from the listener chosen below.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f).setDuration(300);
        // The listener gets the view's live layout params object, not the copy.
        animator.addUpdateListener(expand ? new VideoExpandListener(this, animator, params, target)
                : new VideoCollapseListener(this, animator, params, target));
        animator.start();
        // Already started when returned, so callers can only cancel it or listen for its end.
        return animator;
    }
}
