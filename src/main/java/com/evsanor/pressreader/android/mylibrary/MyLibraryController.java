/*
 * Lists the reader's library issues, fetched from the profile/Issues call, under a collapsing
 * title. Each row is plain text made from the issue's title and date. The shared SelectionModel
 * decides whether the list opens issues or works as a multi-choice list, and its edit-mode events
 * redraw the rows. The selection is kept as cid/date strings, so checks can be restored whenever
 * the adapter is rebuilt.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pressreader.lethbridgeherald.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.OptionsDialog;
import app.selection.SelectionModel;
import app.trial.CollapsingTitleController;
import app.trial.DialogActionListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import navigation.NavigationScreens;
import services.AppServices;

/**
 * My library: the issues the reader owns on the back end. A row opens its issue page; in edit mode
 * (the options' Edit) it is selected or unselected instead, and Back leaves edit mode. The options
 * also choose the cleanup period of downloaded issues.
 */
public class MyLibraryController extends CollapsingTitleController {
    /**
     * Replaced as a whole when the reply arrives. Until then it is empty, so the list shows no
     * rows.
     */
    private List<JsonObject> issues = new ArrayList<>();
    private ListView list;

    public MyLibraryController(Bundle args) {
        super(args);
        // Subscribed before any view exists. showIssues needs list, which onCreateView sets.
        subscription.add(getSelectionModel().editModeChanges.observe().subscribe(editMode -> showIssues()));
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        View view = inflater.inflate(R.layout.list_screen, container, false);
        TextView title = view.findViewById(R.id.toolbar_title);
        title.setText(R.string.navigation_my_library);
        expandedTitleSize = title.getTextSize();
        // The collapsed title is 60% of the expanded size, so 20 px shrinks to 12 px.
        collapsedTitleSize = expandedTitleSize * 0.6f;
        titleOffsetX = view.getResources().getDimension(R.dimen.collapsed_title_offset);
        View options = view.findViewById(R.id.options_button);
        options.setVisibility(View.VISIBLE);
        options.setOnClickListener(v -> showOptions());
        list = view.findViewById(R.id.list);
        list.setOnItemClickListener((parent, row, position, id) -> onIssueClick(position));
        // Fetched each time the view is created. The call runs on the IO scheduler, and the reply
        // is handled on the main thread because it updates the list.
        subscription.add(new RestRequest(AppServices.getInstance().getServiceManager().getCurrentService(), "profile/Issues").get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    issues = new ArrayList<>();
                    // The reply must be a JSON array of objects whose cid, title and date are
                    // strings, as showIssues, onIssueClick and ref read them.
                    for (JsonElement e : reply.getAsJsonArray()) issues.add(e.getAsJsonObject());
                    showIssues();
                }, e -> showErrorAlertDialog(e.getMessage())));
        return view;
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        // Marks My library as the active navigation screen on every attach.
        getNavController().setActiveScreen(this, NavigationScreens.ScreenType.MY_LIBRARY);
    }

    @Override
    public boolean handleBack() {
        SelectionModel selection = getSelectionModel();
        // Outside edit mode, Back keeps its usual handling.
        if (!selection.editMode) {
            return super.handleBack();
        }
        // Leaving edit mode drops the whole selection. The publish reaches the constructor's
        // subscription, which redraws the list without check boxes.
        selection.editMode = false;
        selection.selectedItems.clear();
        selection.editModeChanges.publish(false);
        return true;
    }

    /** Each issue's title and date; in edit mode with a check box showing whether it is selected. */
    private void showIssues() {
        SelectionModel selection = getSelectionModel();
        List<String> rows = new ArrayList<>();
        for (JsonObject issue : issues) rows.add(issue.get("title").getAsString() + " — " + issue.get("date").getAsString());
        // Choice mode and row layout switch together; the multiple-choice layout is what draws the
        // check box.
        list.setChoiceMode(selection.editMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        list.setAdapter(new ArrayAdapter<>(list.getContext(), selection.editMode ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, rows));
        // A new adapter starts with no checks, so each row is re-checked from the stored cid/date
        // selection.
        for (int i = 0; i < issues.size(); i++) list.setItemChecked(i, selection.selectedItems.contains(ref(issues.get(i))));
    }

    private void onIssueClick(int position) {
        JsonObject issue = issues.get(position);
        SelectionModel selection = getSelectionModel();
        // Outside edit mode a tap opens the issue, with its date parsed as yyyy-MM-dd.
        if (!selection.editMode) {
            getPageController().openIssue(getRouter(), issue.get("cid").getAsString(), NewspaperInfo.parseDate(issue.get("date").getAsString()));
        } else if (list.isItemChecked(position)) {
            selection.selectedItems.add(ref(issue));
        } else {
            selection.selectedItems.remove(ref(issue));
        }
    }

    /** The issue's cid/date, as the selection keeps it. */
    private static String ref(JsonObject issue) {
        // For example, cid hd01 and date 2024-03-05 give hd01/2024-03-05.
        return issue.get("cid").getAsString() + "/" + issue.get("date").getAsString();
    }

    /** Edit (the selection's edit mode) and the cleanup period of downloaded issues. */
    private void showOptions() {
        OptionsDialog dialog = new OptionsDialog(getActivity());
        dialog.adapter.add(getString(R.string.edit), new DialogActionListener(dialog, this, 0));
        dialog.adapter.add(getString(R.string.pref_cleanup), new DialogActionListener(dialog, this, 1));
        dialog.show();
    }
}
