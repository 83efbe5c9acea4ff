package cache;

import app.core.Storage;
import config.ContentTypes;
import network.Network;

/** Keeps fetched content in a cache on the device's storage, refreshed from the network. */
public class CacheManager {
    public final Storage storage;
    public final Network network;
    public final ContentTypes config;
    public final Cache cache;

    /**
     * Holds its parts as given. Nothing is fetched or checked here.
     */
    public CacheManager(Storage storage, Network network, ContentTypes config, Cache cache) {
        this.storage = storage;
        this.network = network;
        this.config = config;
        this.cache = cache;
    }
}
