package ci;

/** A feed element the home screens pass on to callbacks they leave empty. */
public class FeedItem {
}
