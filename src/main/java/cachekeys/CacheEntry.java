package cachekeys;

import com.google.gson.JsonElement;

/** A cached issue and the server's time of its last change. */
public class CacheEntry {
    public final JsonElement data;
    /**
     * Read from the reply's own lastModified field.
     */
    public final long lastModified;

    public CacheEntry(JsonElement data, long lastModified) {
        this.data = data;
        this.lastModified = lastModified;
    }
}
