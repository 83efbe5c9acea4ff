package models;

/** The title row of a flow page. */
public class HeaderItem extends FlowItem {
    public final String title;

    public HeaderItem(String title) {
        this.title = title;
    }
}
