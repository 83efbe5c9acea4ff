/*
 * Runs one of two UI updates on a PelriDorFragment, picked by the id given at construction: 0
 * hides the progress view, and any other id copies the flow controller's mode into the fragment
 * when the two differ. PelriDorCallbacks posts both through runOnUiThread.
 */
package app.payment;

import android.app.Activity;
import android.view.View;

import com.evsanor.pressreader.android.reading.pelridor.model.PelriDorMode;

import flow.SmartFlowController;
import kotlin.jvm.internal.Intrinsics;

public final class PelriDorUpdater implements Runnable {
    public final int id;
    public final PelriDorFragment fragment;

    public PelriDorUpdater(PelriDorFragment pelriDorFragment, int i) {
        this.id = i;
        this.fragment = pelriDorFragment;
    }

    @Override
    public final void run() {
        boolean activityAlive = false;
        switch (this.id) {
            case 0:
                PelriDorFragment pelriDorFragment = this.fragment;
                Intrinsics.checkNotNullParameter(pelriDorFragment, "this$0");
                Activity activity = pelriDorFragment.getActivity();
                // The progress view is touched only while the activity exists and is not
                // finishing.
                if (!(activity == null || activity.isFinishing())) {
                    activityAlive = true;
                }
                if (activityAlive && pelriDorFragment.progressView != null) {
                    pelriDorFragment.progressView.setVisibility(View.GONE);
                    // Nulling the field makes the hide happen once; later runs find it null and do
                    // nothing.
                    pelriDorFragment.progressView = null;
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                SmartFlowController pelriDorController = this.fragment.flowController;
                // Nothing changes when there is no flow controller or its mode already matches the
                // fragment's.
                if (pelriDorController != null && this.fragment.getCurrentMode() != pelriDorController.getMode()) {
                    PelriDorMode mode = pelriDorController.getMode();
                    Intrinsics.checkNotNullExpressionValue(mode, "it.mode");
                    this.fragment.applyMode(mode);
                    return;
                }
                return;
        }
    }
}
