package models;

/** The title row of a flow page; the feed's also offers to edit the reader's interests and publications. */
public class HeaderItem extends FlowItem {
    public final String title;
    public final boolean editable;
    public final boolean noInterests;

    /**
     * A plain title row: neither editable nor flagged as having no interests.
     */
    public HeaderItem(String title) {
        this(title, false, false);
    }

    public HeaderItem(String title, boolean editable, boolean noInterests) {
        this.title = title;
        this.editable = editable;
        this.noInterests = noInterests;
    }
}
