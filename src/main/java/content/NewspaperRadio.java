/*
 * Holds an issue's identity (cid, date and service) together with a track list that callers fill
 * in after construction.
 */
package content;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The audio edition of an issue: its tracks in order. */
public class NewspaperRadio {
    public static class Track {
        public final String title;
        /**
         * Track length in whole seconds.
         */
        public final int seconds;

        public Track(String title, int seconds) {
            this.title = title;
            this.seconds = seconds;
        }
    }

    public final String cid;
    public final Date issueDate;
    public final Service service;
    /**
     * The reference is final but the list is mutable and starts empty.
     */
    public final List<Track> tracks = new ArrayList<>();

    public NewspaperRadio(String cid, Date issueDate, Service service) {
        this.cid = cid;
        this.issueDate = issueDate;
        this.service = service;
    }
}
