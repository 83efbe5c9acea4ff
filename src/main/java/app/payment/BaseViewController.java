package app.payment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A screen whose view is inflated from {@link #getLayoutResId()}, opened on a web address. */
public abstract class BaseViewController extends BaseController {
    /** Args key of the address the screen shows. */
    public static final String EXTRA_URL = "EXTRA_URL";

    public BaseViewController(Bundle args) {
        super(args);
    }

    public abstract int getLayoutResId();

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        // attachToRoot is false because Conductor adds the returned view to the container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    /** Takes extra parameters of an address opened inside the screen; true if handled here. */
    public boolean handleAdditionalParams(Uri uri) {
        // Default false: this screen leaves the address to the caller.
        return false;
    }

    /** Brings the back and forward buttons up to date with the page history. */
    public void updateNavigationButtonsState() {
    }
}
