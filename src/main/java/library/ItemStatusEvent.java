package library;

import downloads.DownloadItem;

/** A library item's download changed; key names the item. */
public class ItemStatusEvent {
    public final String key;
    public final DownloadItem item;

    /**
     * key lets listeners match the event to the item they show.
     */
    public ItemStatusEvent(String key, DownloadItem item) {
        this.key = key;
        this.item = item;
    }
}
