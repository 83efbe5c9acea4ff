/*
 * When playback finishes, logs a "complete" media event for the player's article. The event is
 * typed as audio or video from the player's isAudio flag and carries the collection, issue and
 * article ids from its article path.
 */
package app.view;

import android.media.MediaPlayer;

import com.evsanor.pressreader.android.view.VideoView;

import la.ArticlePath;

import analytics.Analytics;

import xc.MediaItem;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	public final VideoView.PlaybackListener videoEvents;

	public VideoCompletionListener(VideoView.PlaybackListener videoEvents) {
		this.videoEvents = videoEvents;
	}

	@Override
	public final void onCompletion(MediaPlayer l) {
		VideoView videoView = videoEvents.player;
		Analytics videoEventLogger = videoView.analytics;
		MediaItem.Type type = videoView.isAudio ? MediaItem.Type.audio : MediaItem.Type.video;
		ArticlePath articlePath = videoView.articlePath;
		videoEventLogger.trackMediaEvent(type, "complete", articlePath.collectionId, articlePath.issueId, articlePath.articleId);
	}
}
