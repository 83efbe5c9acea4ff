package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A blank page, used where a pane has nothing to show. */
public class EmptyFragment extends BaseController {
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        // The container is used only for its context; the page is an empty FrameLayout.
        return new FrameLayout(container.getContext());
    }
}
