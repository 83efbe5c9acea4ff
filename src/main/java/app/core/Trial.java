package app.core;

import java.io.Serializable;

/** A service's trial record; a {@code Service} carries it (and its parcel keeps it). */
public class Trial implements Serializable {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** When the free access ends, in ms since the epoch, as the server gave it. */
    public long expires;

    public Trial(long expires) {
        this.expires = expires;
    }

    /** Whole days of free access left at {@code now} (a part day counts as one); 0 once it has ended. */
    public long daysLeft(long now) {
        // A part day counts as a whole one: 1.5 days left gives 2, exactly one day gives 1, and 0
        // once expires is reached.
        return expires <= now ? 0 : (expires - now + DAY - 1) / DAY;
    }
}
