package tasks;

import android.view.View;

import com.pressreader.lethbridgeherald.R;

import app.payment.PelriDorFragment;

/** After the flow's layout changes: the hint to pick interests shows while the feed has no articles. */
public class ViewUpdater implements Runnable {
    public final PelriDorFragment fragment;
    public final View view;

    public ViewUpdater(PelriDorFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        // Runs after layout, when the flow view knows whether it has articles.
        view.findViewById(R.id.flow_empty).setVisibility(fragment.flowView.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
