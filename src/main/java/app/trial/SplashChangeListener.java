/*
 * Conductor change listener that, once a controller change completes, asks the MoreFragment to
 * refresh its selected buttons on the stored view. The start of a change only checks its
 * arguments.
 */
package app.trial;

import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;

import kotlin.jvm.internal.Intrinsics;

public final class SplashChangeListener implements ControllerChangeHandler.ControllerChangeListener {
    public final MoreFragment fragment;
    /**
     * The view handed to updateSelectedButtons after each completed change.
     */
    public final View view;

    public SplashChangeListener(MoreFragment moreFragment, View view) {
        this.fragment = moreFragment;
        this.view = view;
    }

    @Override
    public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup viewGroup, ControllerChangeHandler handler) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
    }

    @Override
    public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup viewGroup, ControllerChangeHandler handler) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
        // This runs after the change completes, so the refresh sees the new controller in place.
        this.fragment.updateSelectedButtons(this.view);
    }
}
