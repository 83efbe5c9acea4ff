/*
 * Resizes a video view on each frame with the reverse of VideoCollapseListener's mapping. At value
 * 0 the view has zero margins and the target size; at 1 it has its original margins and size.
 */
package app.view;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.view.VideoView;

public class VideoExpandListener implements ValueAnimator.AnimatorUpdateListener {
	public final VideoView videoView;
	public final ValueAnimator animator;
	public final ViewGroup.MarginLayoutParams params;
	public final Point target;

	public VideoExpandListener(VideoView videoView, ValueAnimator animator,
	                          ViewGroup.MarginLayoutParams params, Point target) {
		this.videoView = videoView;
		this.animator = animator;
		this.params = params;
		this.target = target;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The value is read from the stored animator and must be a Float.
		final float value = (Float)animator.getAnimatedValue();
		final ViewGroup.MarginLayoutParams params = this.params;
		final VideoView videoView = this.videoView;
		final Point target = this.target;

		// For example, a left margin of 40, a width of 300 and a target width of 1080 give a
		// margin of 20 and a width of 1080 - 390 = 690 at 0.5, and a margin of 10 and a width of
		// 1080 - 195 = 885 at 0.25.
		params.leftMargin = (int)(value * videoView.originalLayoutParams.leftMargin);
		params.topMargin = (int)(value * videoView.originalLayoutParams.topMargin);
		params.width = target.x - (int)((target.x - videoView.originalLayoutParams.width) * value);
		params.height = target.y - (int)((target.y - videoView.originalLayoutParams.height) * value);

		videoView.setLayoutParams(params);
	}
}
