package store;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.view.RemoteListController;
import navigation.NavigationScreens;

/** The local store: the titles on the back end, each with its latest issue. */
public class LocalStoreController extends RemoteListController {
    @Override
    protected void onAttach(View view) {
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
            lines.add(title.get("title").getAsString() + " — " + issues.get(issues.size() - 1).getAsString());
        }
        return lines;
    }
}
