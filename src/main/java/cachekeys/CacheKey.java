package cachekeys;

import java.util.Objects;

/** An issue in the cache: the title's cid, the issue date (yyyy-MM-dd) and the version. */
public class CacheKey {
    public final String cid, date;
    public final int version;

    public CacheKey(String cid, String date, int version) {
        this.cid = cid;
        this.date = date;
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheKey && cid.equals(((CacheKey) o).cid) && date.equals(((CacheKey) o).date) && version == ((CacheKey) o).version;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cid, date, version);
    }
}
