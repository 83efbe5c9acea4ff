package comments;

import android.os.Handler;
import android.os.Looper;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import http.MultipartRequest;

/** Shows an upload's progress, in percent, on the comment box (on the main thread). */
public final class UploadProgressListener implements MultipartRequest.ProgressListener {
    private final AddCommentView view;

    public UploadProgressListener(AddCommentView view) {
        this.view = view;
    }

    @Override
    public void onProgress(long sent, long total) {
        // Multiplied in long before dividing: 512 of 2048 bytes gives 25. total must be above
        // zero.
        int percent = (int) (sent * 100 / total);
        // The bar is set on the main thread, whatever thread reports progress.
        new Handler(Looper.getMainLooper()).post(() -> view.uploadProgress.setProgress(percent));
    }
}
