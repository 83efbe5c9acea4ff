/*
 * Fetches issues from the catalog over HTTP and keeps each parsed reply in a process-wide map
 * keyed by service name, cid, date and version. load always asks for the full issue; refresh sends
 * lastModified as since, and a 304 answer returns the copy already in the map, so refresh expects
 * find to have an entry for that key. Each successful fetch replaces the entry with the new data
 * and its lastModified.
 */
package cachelookup;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cachekeys.CacheEntry;
import cachekeys.CacheKey;
import com.evsanor.pressreader.android.core.net.ServiceException;
import endpoints.ServiceUrls;

/** Issues kept in memory per service and key; a refresh asks the server only for a newer copy. */
public final class CacheLookup {
    /**
     * Static and concurrent, so it is shared across all callers and threads without explicit
     * locking.
     */
    private static final Map<String, CacheEntry> entries = new ConcurrentHashMap<>();

    private static String id(Service service, CacheKey key) {
        // The version is part of the id but not of the request, so copies of one issue under
        // different versions are stored apart.
        return (service == null ? "" : service.getName()) + "/" + key.cid + "/" + key.date + "/" + key.version;
    }

    public static CacheEntry find(CacheKey key, Service service) {
        return entries.get(id(service, key));
    }

    public static JsonElement load(Service service, CacheKey key) throws IOException {
        return refresh(service, key, -1);
    }

    /** The issue, fetched again only when the server has a copy newer than lastModified. */
    public static JsonElement refresh(Service service, CacheKey key, long lastModified) throws IOException {
        // A negative lastModified, as load passes, leaves out since so the server sends the full
        // issue.
        String path = "catalog/v1/issue?cid=" + key.cid + "&date=" + key.date + (lastModified < 0 ? "" : "&since=" + lastModified);
        HttpURLConnection connection = (HttpURLConnection) new URL(ServiceUrls.instance.buildUrl(service, AuthService.getAuthToken(service), path)).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_NOT_MODIFIED) return find(key, service).data;
            if (status != HttpURLConnection.HTTP_OK) throw new ServiceException(4, "HTTP " + status);
            JsonElement data = JsonParser.parseString(read(connection.getInputStream()));
            // The timestamp comes from the reply's own lastModified field; a reply without it
            // throws before anything is stored.
            entries.put(id(service, key), new CacheEntry(data, data.getAsJsonObject().get("lastModified").getAsLong()));
            return data;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // All bytes are collected before decoding as UTF-8, so a multi-byte character split across
        // reads stays intact.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
