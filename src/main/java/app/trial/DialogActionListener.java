/*
 * Handles taps in an options dialog raised for a CollapsingTitleController; the kind code picks
 * the action. Kind 0 closes the dialog and puts the controller's selection model into edit mode,
 * publishing the change. Any other kind closes the dialog and opens a single-choice dialog of
 * cleanup periods. That dialog preselects the user's current period and hands the choice to
 * CleanupOptionClickListener.
 */
package app.trial;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Controller;
import com.pressreader.lethbridgeherald.R;

import app.cleanup.CleanupOptionClickListener;
import dialogs.DialogListeners;
import services.AppServices;
import app.dialog.OptionsDialog;
import app.options.OptionsAdapter;
import app.selection.SelectionModel;
import app.storage.StorageSettings;
import kotlin.jvm.internal.Intrinsics;

public final class DialogActionListener implements OptionsAdapter.OnItemClickListener {
    /**
     * 0 enters edit mode; any other value opens the cleanup-period chooser.
     */
    public final int kind;
    public final OptionsDialog dialog;
    public final CollapsingTitleController controller;

    public DialogActionListener(OptionsDialog optionsDialog, CollapsingTitleController collapsingTitleController, int i) {
        this.kind = i;
        this.dialog = optionsDialog;
        this.controller = collapsingTitleController;
    }

    @Override
    public final void onItemClick(View view, OptionsAdapter adapter, int i) {
        switch (this.kind) {
            case 0:
                OptionsDialog optionsDialog = this.dialog;
                CollapsingTitleController collapsingTitleController = this.controller;
                Intrinsics.checkNotNullParameter(collapsingTitleController, "this$0");
                // The options dialog is dismissed before either action.
                optionsDialog.dismiss();
                SelectionModel selectionModel = collapsingTitleController.getSelectionModel();
                selectionModel.editMode = true;
                // Subscribers to editModeChanges are notified with TRUE after the flag is set.
                selectionModel.editModeChanges.publish(Boolean.TRUE);
                if (!selectionModel.editMode) {
                    selectionModel.selectedItems.clear();
                    return;
                }
                return;
            default:
                OptionsDialog optionsDialog2 = this.dialog;
                Controller controller2 = this.controller;
                Intrinsics.checkNotNullParameter(controller2, "this$0");
                optionsDialog2.dismiss();
                Activity activity = controller2.getActivity();
                // Without an attached activity, nothing follows the dismissal.
                if (activity != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Dark_Dialog_Alert);
                    builder.setTitle(R.string.pref_cleanup);
                    StorageSettings.CleanupPeriods cleanupPeriods = new StorageSettings.CleanupPeriods();
                    // The preselected row is the index of the stored cleanup period within
                    // CleanupPeriods.
                    builder.setSingleChoiceItems(cleanupPeriods.titles, cleanupPeriods.indexOf(AppServices.getInstance().getUserSettings().getCleanupPeriod()), new CleanupOptionClickListener(cleanupPeriods));
                    // Cancel only closes the chooser.
                    builder.setNegativeButton(R.string.btn_cancel, DialogListeners.DISMISS);
                    builder.show();
                    return;
                }
                return;
        }
    }
}
