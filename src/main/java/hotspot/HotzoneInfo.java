package hotspot;

/** The messages a service's hotzone shows: who brings the content, its sponsor, its name. */
public class HotzoneInfo {
    /**
     * Each field stays null until the listener for its element fills it.
     */
    public String broughtToYouMessage;
    public String sponsoredByMessage;
    public String name;
}
