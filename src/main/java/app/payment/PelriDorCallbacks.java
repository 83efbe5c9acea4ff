/*
 * Relays web view host events to a PelriDorFragment. Work that touches the UI, on content load,
 * layout update and title change, is posted to the activity's UI thread and dropped when the
 * fragment has no activity. Article and comment selections go to the fragment's flowController
 * only when one exists, and the edit events map to mode strings passed to openEditMode.
 */
package app.payment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.pelridor.model.PelriDorMode;

import xc.Article;
import ci.Comment;
import kotlin.jvm.internal.Intrinsics;
import tasks.ViewUpdater;
import activities.ActivityUtils;

/**
 * Forwards web view events to the PelriDorFragment, using the view to find its activity.
 */
public final class PelriDorCallbacks extends ArticleHtmlWebViewRoot.HostCallbacks {
    public final PelriDorFragment fragment;
    public final View view;

    public PelriDorCallbacks(PelriDorFragment pelriDorFragment, View view) {
        this.fragment = pelriDorFragment;
        this.view = view;
    }

    @Override
    public void onBack() {
        Activity activity = ActivityUtils.findActivity(this.view.getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onModeChanged(PelriDorMode pelriDorMode) {
        Intrinsics.checkNotNullParameter(pelriDorMode, "m");
        // Skipping an unchanged mode avoids applying the same mode a second time.
        if (this.fragment.getCurrentMode() != pelriDorMode) {
            this.fragment.applyMode(pelriDorMode);
        }
    }

    @Override
    public void onContentLoaded() {
        PelriDorFragment pelriDorFragment = this.fragment;
        Activity activity = pelriDorFragment.getActivity();
        if (activity != null) {
            // Updater id 0 hides the progress view once content has loaded.
            activity.runOnUiThread(new PelriDorUpdater(pelriDorFragment, 0));
        }
    }

    @Override
    public void onLayoutUpdated() {
        PelriDorFragment pelriDorFragment = this.fragment;
        Activity activity = pelriDorFragment.getActivity();
        if (activity != null) {
            View view = this.view;
            activity.runOnUiThread(new ViewUpdater(pelriDorFragment, view));
        }
    }

    @Override
    public void onCommentSelected(Article article, Comment comment) {
        Intrinsics.checkNotNullParameter(article, "article");
        Intrinsics.checkNotNullParameter(comment, "comment");
        if (this.fragment.flowController != null) {
            this.fragment.flowController.showComment(article, comment);
        }
    }

    @Override
    public void onArticleSelected(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        if (this.fragment.flowController != null) {
            this.fragment.flowController.showArticle(article);
        }
    }

    @Override
    public void onEditInterests() {
        this.fragment.openEditMode("MODE_EDIT_INTERESTS");
    }

    @Override
    public void onEditPublications() {
        this.fragment.openEditMode("MODE_EDIT_PUBLICATIONS");
    }

    @Override
    public void onAddInterests(boolean z) {
        // False passes null rather than a mode string to openEditMode.
        this.fragment.openEditMode(z ? "MODE_ADD_INTERESTS" : null);
    }

    @Override
    public void onTitleBarChanged(String str, boolean z) {
        Intrinsics.checkNotNullParameter(str, "titleBar");
        // Null or empty titles are ignored. The title text itself is not passed on, since updater
        // id 1 only brings the fragment's mode in line with the flow controller.
        if (!TextUtils.isEmpty(str)) {
            PelriDorFragment pelriDorFragment = this.fragment;
            Activity activity = pelriDorFragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new PelriDorUpdater(pelriDorFragment, 1));
            }
        }
    }
}
