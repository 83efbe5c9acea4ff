/*
 * Gives a remote list screen its title, the collections path to fetch and a way to flatten the
 * reply into text lines.
 */
package bookmarks;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pressreader.lethbridgeherald.R;

import java.util.ArrayList;
import java.util.List;

import app.view.RemoteListController;

/** The signed-in user's bookmarks: each collection they saved, followed by its items. */
public class BookmarksController extends RemoteListController {
    @Override
    protected int title() {
        return R.string.bookmarks;
    }

    @Override
    protected String path() {
        return "collections";
    }

    @Override
    protected List<String> lines(JsonElement reply) {
        List<String> lines = new ArrayList<>();
        for (JsonElement e : reply.getAsJsonArray()) {
            JsonObject collection = e.getAsJsonObject();
            lines.add(collection.get("name").getAsString());
            // The reply is an array of collections, each with a name and a string array items;
            // [{name:"Sports", items:["A","B"]}] gives "Sports", "  A", "  B".
            for (JsonElement item : collection.getAsJsonArray("items")) lines.add("  " + item.getAsString());
        }
        return lines;
    }
}
