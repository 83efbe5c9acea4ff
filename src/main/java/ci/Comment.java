package ci;

/** A reader's comment on an article. */
public class Comment {
    /**
     * Plain public fields that stay null until whoever builds the comment sets them.
     */
    public String id;
    public String author;
    public String text;
}
