package reading;

/** The reader picked these pages (numbers) of the issue key. */
public class PagesSelectedEvent {
    public final String key;
    public final int[] pages;

    public PagesSelectedEvent(String key, int[] pages) {
        this.key = key;
        // The array is kept as passed, not copied, so the caller must not change it afterwards.
        this.pages = pages;
    }
}
