package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evsanor.pressreader.android.core.Service;

/** The box a reader writes a comment in; an attached photo's upload shows in uploadProgress. */
public class AddCommentView extends FrameLayout {
    /** The comment being written: the service it goes to. */
    public static class ViewModel {
        public Service service;
    }

    public final ViewModel viewModel = new ViewModel();
    public final ProgressBar uploadProgress;

    public AddCommentView(Context context) {
        super(context);
        // The horizontal style draws a bar rather than a spinner.
        uploadProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, progress is a percent: setProgress(40) fills 40% of the bar.
        uploadProgress.setMax(100);
        addView(uploadProgress);
    }
}
