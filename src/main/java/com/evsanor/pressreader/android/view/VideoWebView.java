package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.view.VideoTouchOverlay;

/**
 * An article page (content) with a video placed in it. A touch overlay above both sends touches
 * in the video's area to the video and the others to the page.
 */
public class VideoWebView extends FrameLayout {
    public final View content;
    public View videoView;
    public ViewGroup.MarginLayoutParams videoLayoutParams;
    /**
     * Only stored here.
     */
    public boolean fullscreen;

    public VideoWebView(Context context, View content) {
        super(context);
        this.content = content;
        // Added first, so it is drawn below the video and the overlay added later.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Places the video at these size and margins, under a touch overlay. */
    public void showVideo(View video, ViewGroup.MarginLayoutParams params) {
        videoView = video;
        videoLayoutParams = params;
        // Only width, height and the left and top margins are applied. The right and bottom
        // margins of params are not.
        LayoutParams lp = new LayoutParams(params.width, params.height);
        lp.leftMargin = params.leftMargin;
        lp.topMargin = params.topMargin;
        addView(video, lp);
        // Added last, so the overlay draws on top and receives touches before the video and the
        // page.
        addView(new VideoTouchOverlay(this, getContext(), content), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }
}
