package previews;

/** How an article preview looks: plain, or with the article's first comment under it. */
public enum PreviewStyle {
    /**
     * WITH_COMMENT needs the article to have at least one comment.
     */
    PLAIN, WITH_COMMENT
}
