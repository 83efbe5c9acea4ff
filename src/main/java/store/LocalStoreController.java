/*
 * Lists the back end's catalog titles as text lines, each with its last listed issue, through
 * RemoteListController, which requests path() and passes the reply to lines. When the view is made
 * it gives the PublicationsToolbar the controller's titleOffsetX, and each attach marks the local
 * store as the active screen.
 */
package store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pressreader.lethbridgeherald.R;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;

import java.util.ArrayList;
import java.util.List;

import app.view.RemoteListController;
import navigation.NavigationScreens;

/**
 * The local store: the titles on the back end, each with its latest issue, under the catalog's
 * title in a PublicationsToolbar.
 */
public class LocalStoreController extends RemoteListController {
    @Override
    protected int title() {
        return R.string.catalog_title;
    }

    @Override
    protected int layout() {
        return R.layout.local_store;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        // The base class inflates the layout first, so the toolbar can then be found in the
        // returned view.
        View view = super.onCreateView(inflater, container, savedViewState);
        ((PublicationsToolbar) view.findViewById(R.id.publications_toolbar)).titleOffsetX = titleOffsetX;
        return view;
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        // Set on every attach, so coming back to this screen marks it active again.
        getNavController().setActiveScreen(this, NavigationScreens.ScreenType.LOCAL_STORE);
    }

    @Override
    protected String path() {
        return "catalog/v1/titles";
    }

    @Override
    protected List<String> lines(JsonElement reply) {
        List<String> lines = new ArrayList<>();
        for (JsonElement e : reply.getAsJsonArray()) {
            JsonObject title = e.getAsJsonObject();
            JsonArray issues = title.getAsJsonArray("issues");
            // Uses the last entry of issues, so title "Daily" with issues ["x", "y"] gives the
            // line "Daily — y"; an empty issues array throws here.
            lines.add(title.get("title").getAsString() + " — " + issues.get(issues.size() - 1).getAsString());
        }
        return lines;
    }
}
