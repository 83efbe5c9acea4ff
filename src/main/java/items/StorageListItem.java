package items;

/** A row of the storage-location chooser. */
public class StorageListItem {
    /** The location the row stands for. */
    public Object data;
    public String title;
    /** Free and total space, or null when unknown. */
    public String subtitle;
    /**
     * Nothing ties checked to enabled, so a disabled row can still show as checked.
     */
    public boolean checked;
    /** Whether the row can be chosen; the default location always can. */
    public boolean enabled = true;
}
