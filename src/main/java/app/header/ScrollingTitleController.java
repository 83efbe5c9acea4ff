/*
 * Ties a screen's header title to its collapsing app bar. On each attach it looks up the title
 * view and registers one shared offset listener, built with this controller, on the app bar. On
 * detach it removes that same listener before the base detach runs.
 */
package app.header;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.pressreader.lethbridgeherald.R;

import app.payment.BaseController;
import app.trial.AppBarOffsetListener;

/**
 * Base of the screens whose header title (R.id.toolbar_title) slides sideways by titleOffsetX as
 * their app bar (R.id.app_bar) collapses, while attached.
 */
public abstract class ScrollingTitleController extends BaseController {
    public TextView titleView;
    public float titleOffsetX;
    private final AppBarOffsetListener offsetListener = new AppBarOffsetListener(this);

    protected ScrollingTitleController(Bundle args) {
        super(args);
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        // Looked up again on every attach, so it points into the current view; it is null when the
        // layout has no such id.
        titleView = view.findViewById(R.id.toolbar_title);
        AppBarLayout appBar = view.findViewById(R.id.app_bar);
        if (appBar != null) {
            appBar.addOnOffsetChangedListener(offsetListener);
        }
    }

    @Override
    protected void onDetach(View view) {
        AppBarLayout appBar = view.findViewById(R.id.app_bar);
        if (appBar != null) {
            appBar.removeOnOffsetChangedListener(offsetListener);
        }
        super.onDetach(view);
    }
}
