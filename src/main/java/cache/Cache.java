package cache;

/** Where a {@link CacheManager} keeps what it has fetched. */
public interface Cache {
}
