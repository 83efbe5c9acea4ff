package collectionview;

/** The feed of a collection; loaded once its first answer has come. */
public class CollectionsFeedViewModel {
    /**
     * Starts false, the Java default, until set by whoever receives the first answer.
     */
    public boolean loaded;
}
