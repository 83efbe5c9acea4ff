package models;

import ci.Comment;
import xc.Article;

/** An article read in full at the top of a flow page; comment is the one the reader opened, if any. */
public class ArticleItem extends FlowItem {
    public final Article article;
    public final Comment comment;

    /**
     * Both are stored as given; nothing here checks either argument.
     */
    public ArticleItem(Article article, Comment comment) {
        this.article = article;
        this.comment = comment;
    }
}
