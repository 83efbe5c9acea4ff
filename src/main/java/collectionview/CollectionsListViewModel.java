package collectionview;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The reader's collections as the list screen shows them. */
public class CollectionsListViewModel {
    public final MutableLiveData<List<Collection>> items = new MutableLiveData<>();
    /** Where the list should scroll to once the items are shown. */
    public int scrollPosition;
    private List<Collection> shown = new ArrayList<>();

    /**
     * Shows the collections of a reply (objects with id and name): page 1 replaces the list, a
     * later page is added after it. Safe off the main thread; observers get it on the main thread.
     */
    public synchronized void showItems(JsonArray array, int page, int scrollPosition) {
        // Page 1 or lower (0 included) starts empty. A later page copies the shown list, so a list
        // already posted is never modified.
        List<Collection> list = page <= 1 ? new ArrayList<>() : new ArrayList<>(shown);
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            // Each element must be an object with an int id and a string name, or this throws.
            list.add(new Collection(o.get("id").getAsInt(), o.get("name").getAsString()));
        }
        shown = list;
        this.scrollPosition = scrollPosition;
        // postValue delivers on the main thread; if several values are posted before delivery,
        // only the last one reaches observers.
        items.postValue(list);
    }
}
