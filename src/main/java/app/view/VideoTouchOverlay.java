/*
 * Touch layer over a video web view. Touches other than moves that land inside the video's
 * rectangle are copied, shifted into the video's own coordinates and sent to its video view.
 * Touchscreen events also go to the overlay view while the web view is not fullscreen, and every
 * event is consumed.
 */
package app.view;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.view.VideoWebView;

public class VideoTouchOverlay extends View {
	public final VideoWebView webView;
	public final View overlay;

	public VideoTouchOverlay(VideoWebView webView, Context context, View overlay) {
		super(context);
		this.webView = webView;
		this.overlay = overlay;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The bounds are exclusive, so a touch exactly on an edge, such as x equal to the left
		// margin, is not forwarded; move events are never forwarded.
		if (e.getAction() != MotionEvent.ACTION_MOVE && e.getX() > webView.videoLayoutParams.leftMargin
				&& e.getX() < webView.videoLayoutParams.width + webView.videoLayoutParams.leftMargin
				&& e.getY() > webView.videoLayoutParams.topMargin
				&& e.getY() < webView.videoLayoutParams.height + webView.videoLayoutParams.topMargin) {

			// The shift is made on a copy so that e stays unchanged for the overlay below, and
			// recycle returns the copy to the pool. With a left margin of 50, for example, x = 120
			// becomes 70.
			final MotionEvent copy = MotionEvent.obtain(e);
			copy.setLocation(copy.getX() - webView.videoLayoutParams.leftMargin,
					copy.getY() - webView.videoLayoutParams.topMargin);

			webView.videoView.dispatchTouchEvent(copy);
			copy.recycle();
		}

		if (e.getSource() == InputDevice.SOURCE_TOUCHSCREEN && !webView.fullscreen) {
			overlay.dispatchTouchEvent(e);
		}
		// Returning true keeps the rest of each gesture coming to this view.
		return true;
	}
}
