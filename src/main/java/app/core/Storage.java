package app.core;

/** The device storage a {@link cache.CacheManager} writes to. */
public interface Storage {
}
