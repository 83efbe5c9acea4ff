package app.trial;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.pressreader.lethbridgeherald.R;

import app.payment.BaseController;
import app.selection.SelectionModel;

/**
 * Base of the screens whose toolbar title (R.id.toolbar_title in the app bar R.id.app_bar)
 * collapses with the bar: while attached, the title moves by titleOffsetX and its size goes from
 * expandedTitleSize to collapsedTitleSize (px). Their items are picked through the selection model.
 */
public abstract class CollapsingTitleController extends BaseController {
    public float titleOffsetX;
    public float collapsedTitleSize;
    public float expandedTitleSize;
    private final SelectionModel selectionModel = new SelectionModel();
    /**
     * A single listener instance, so the object added on attach is the same one removed on detach.
     */
    private final AppBarOffsetListener offsetListener = new AppBarOffsetListener(this);

    protected CollapsingTitleController(Bundle args) {
        super(args);
    }

    public SelectionModel getSelectionModel() {
        return selectionModel;
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        AppBarLayout appBar = view.findViewById(R.id.app_bar);
        // Layouts without the app bar get no collapsing title, and attach still succeeds.
        if (appBar != null) {
            appBar.addOnOffsetChangedListener(offsetListener);
        }
    }

    @Override
    protected void onDetach(View view) {
        // The listener is removed before super.onDetach, so no offset change reaches the
        // controller once it is detached.
        AppBarLayout appBar = view.findViewById(R.id.app_bar);
        if (appBar != null) {
            appBar.removeOnOffsetChangedListener(offsetListener);
        }
        super.onDetach(view);
    }
}
