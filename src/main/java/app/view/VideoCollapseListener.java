/*
 * On each frame of the animator it holds, resizes a video view between its original layout and a
 * target size. At value 0 the view has its original margins and size; at 1 it has zero margins and
 * the target width and height.
 */
package app.view;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.view.VideoView;

public class VideoCollapseListener implements ValueAnimator.AnimatorUpdateListener {
	public final VideoView videoView;
	public final ValueAnimator animator;
	public final ViewGroup.MarginLayoutParams params;
	public final Point target;

	public VideoCollapseListener(VideoView videoView, ValueAnimator animator,
	                            ViewGroup.MarginLayoutParams params, Point target) {
		this.videoView = videoView;
		this.animator = animator;
		this.params = params;
		this.target = target;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The value is read from the stored animator, not from the callback argument, and must be
		// a Float, as from ValueAnimator.ofFloat.
		final float value = (Float)animator.getAnimatedValue();
		final ViewGroup.MarginLayoutParams params = this.params;
		final VideoView videoView = this.videoView;
		final Point target = this.target;

		// Margins shrink toward 0 and the size moves toward the target in straight lines. For
		// example, a left margin of 40, a width of 300 and a target width of 1080 at value 0.5
		// give a margin of 40 - 20 = 20 and a width of 300 + 390 = 690.
		params.leftMargin = videoView.originalLayoutParams.leftMargin - (int)(value * videoView.originalLayoutParams.leftMargin);
		params.topMargin = videoView.originalLayoutParams.topMargin - (int)(value * videoView.originalLayoutParams.topMargin);
		params.width = videoView.originalLayoutParams.width + (int)(value * (target.x - videoView.originalLayoutParams.width));
		params.height = videoView.originalLayoutParams.height + (int)(value * (target.y - videoView.originalLayoutParams.height));

		// The same params object is changed on every frame, and setLayoutParams applies the new
		// values.
		videoView.setLayoutParams(params);
	}
}
