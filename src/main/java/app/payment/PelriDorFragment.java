/*
 * Builds the reader's feed screen and lets the reader edit what it shows. onCreateView sets up the
 * NativePelriDor flow view in Feed mode, then shows a FeedView built from the "interests" and
 * "publications" id sets stored in the "feed" preferences. openEditMode loads a catalog list from
 * the current service and shows a multi-choice dialog with the stored ids already ticked. On OK it
 * writes the ticked ids back under the same key and rebuilds the feed. editMode and editDialog are
 * shared between calls: each call dismisses any open dialog, and a response that arrives after
 * editMode has changed is dropped.
 */
package app.payment;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FeedView;
import com.evsanor.pressreader.android.reading.pelridor.model.PelriDorMode;
import com.google.gson.JsonElement;
import com.pressreader.lethbridgeherald.R;

import java.util.HashSet;
import java.util.Set;

import flow.SmartFlowController;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import qh.FlowParams;
import services.AppServices;
import th.ArticlesViewModel;

/**
 * The reader's feed as a smart flow: the articles of the sections they follow (interests), from
 * the publications they chose. The title names the flow's mode; the interests and publications
 * are picked in a dialog (edit mode).
 */
public class PelriDorFragment extends BaseController {
    /**
     * These are the strings openEditMode compares against. Only MODE_EDIT_PUBLICATIONS selects the
     * newspapers list and the "publications" key; any other non-null mode, including both
     * interests modes, uses sections and "interests".
     */
    public static final String MODE_EDIT_INTERESTS = "MODE_EDIT_INTERESTS";
    public static final String MODE_EDIT_PUBLICATIONS = "MODE_EDIT_PUBLICATIONS";
    public static final String MODE_ADD_INTERESTS = "MODE_ADD_INTERESTS";

    public NativePelriDor flowView;
    public SmartFlowController flowController;
    /** Shown until the feed's content first loads. */
    public View progressView;
    public String editMode;
    public AlertDialog editDialog;
    private PelriDorMode currentMode;
    private TextView title;

    /**
     * Both showFeed and openEditMode read this file (0 is private mode), so its "interests" and
     * "publications" keys are what connect the picker to the feed.
     */
    private SharedPreferences prefs() {
        return AppServices.getInstance().context.getSharedPreferences("feed", 0);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        View view = inflater.inflate(R.layout.pelridor, container, false);
        // The model is scoped to this controller's own view model store, so it lasts as long as
        // the controller, not the activity.
        ArticlesViewModel viewModel = new ViewModelProvider(getViewModelStore(), AppServices.getInstance().viewModelFactoryProvider.get()).get(ArticlesViewModel.class);
        title = view.findViewById(R.id.pelridor_title);
        progressView = view.findViewById(R.id.pelridor_progress);
        flowView = view.findViewById(R.id.webview);
        flowView.setListener(new PelriDorCallbacks(this, view));
        // The flow starts in Feed mode, and the same object also serves as flowController.
        flowView.setup(PelriDorMode.Feed, (ViewGroup) view, new FlowParams(), getViewLifecycleOwner(), viewModel, getRouter());
        flowController = flowView;
        // applyMode must run before showFeed, because showFeed passes the title's current text to
        // FeedView; in the other order the feed would get the layout's placeholder title.
        applyMode(PelriDorMode.Feed);
        showFeed();
        return view;
    }

    private void showFeed() {
        // The flow is cleared first, so a rebuild after editing replaces the old FeedView instead
        // of stacking a second one.
        flowView.removeAllViews();
        flowView.addView(new FeedView(flowView, title.getText().toString(),
                prefs().getStringSet("interests", new HashSet<>()), prefs().getStringSet("publications", new HashSet<>())));
        flowView.refreshContent();
    }

    public PelriDorMode getCurrentMode() {
        return currentMode;
    }

    public void applyMode(PelriDorMode mode) {
        currentMode = mode;
        // The title is looked up by the mode's ordinal, so flow_mode_titles needs one entry per
        // PelriDorMode, in declaration order; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        title.setText(getResources().getStringArray(R.array.flow_mode_titles)[mode.ordinal()]);
    }

    /**
     * Opens the picker of the mode: sections for the interests modes, newspapers for the
     * publications one. Null leaves edit mode, closing an open picker.
     */
    public void openEditMode(String mode) {
        // editMode is set before the request starts, so the stale check in the callback compares
        // the response against the latest call.
        editMode = mode;
        if (editDialog != null) {
            editDialog.dismiss();
            editDialog = null;
        }
        if (mode == null) {
            return;
        }
        // For example, MODE_EDIT_PUBLICATIONS gives key "publications" and path
        // catalog/v1/newspapers; MODE_ADD_INTERESTS gives "interests" and catalog/v1/sections.
        boolean publications = MODE_EDIT_PUBLICATIONS.equals(mode);
        String key = publications ? "publications" : "interests";
        RestRequest request = new RestRequest(AppServices.getInstance().getServiceManager().getCurrentService(), publications ? "catalog/v1/newspapers" : "catalog/v1/sections");
        subscription.add(request.get().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            // The response is dropped if the screen has lost its activity, or if a later call
            // changed editMode (for example openEditMode(null)) while the request was running.
            if (getActivity() == null || !mode.equals(editMode)) {
                return;
            }
            int n = list.getAsJsonArray().size();
            String[] ids = new String[n];
            String[] names = new String[n];
            boolean[] checked = new boolean[n];
            // An item starts ticked only if its id is in the stored set; stored ids that no longer
            // appear in the catalog are lost on save, because picked is rebuilt from this list
            // only.
            Set<String> chosen = new HashSet<>(prefs().getStringSet(key, new HashSet<>()));
            for (int i = 0; i < n; i++) {
                JsonElement item = list.getAsJsonArray().get(i);
                // Newspapers are keyed by "cid" and sections by "id", and both need a "title"; an
                // item missing either field throws in this callback.
                ids[i] = item.getAsJsonObject().get(publications ? "cid" : "id").getAsString();
                names[i] = item.getAsJsonObject().get("title").getAsString();
                checked[i] = chosen.contains(ids[i]);
            }
            editDialog = new AlertDialog.Builder(getActivity())
                    .setMultiChoiceItems(names, checked, (d, which, on) -> checked[which] = on)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        Set<String> picked = new HashSet<>();
                        for (int i = 0; i < n; i++) {
                            if (checked[i]) {
                                picked.add(ids[i]);
                            }
                        }
                        // The chosen set replaces the stored set entirely. apply() updates the
                        // in-memory preferences at once, so showFeed below already sees the new
                        // ids.
                        prefs().edit().putStringSet(key, picked).apply();
                        editMode = null;
                        showFeed();
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }, error -> showErrorAlertDialog(error.getMessage())));
    }
}
