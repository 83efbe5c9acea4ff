package previews;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pressreader.lethbridgeherald.R;

import ci.Comment;
import listeners.ArticleListener;
import xc.Article;

/**
 * Fills a preview slot (preview_title, preview_summary, preview_section, preview_comment) with an
 * article. A featured preview has a bold title and shows up to summaryLines lines of the text; a regular
 * one shows the title only. Tapping the slot opens the article, tapping the comment its comment.
 */
public final class ArticlePreviewBinder {
    /**
     * Holds no state, so the one shared instance serves every slot.
     */
    public static final ArticlePreviewBinder INSTANCE = new ArticlePreviewBinder();

    private ArticlePreviewBinder() {
    }

    public void bindFeatured(ArticleListener listener, ViewGroup slot, Article article, int summaryLines, PreviewStyle style) {
        bind(listener, slot, article, summaryLines, style);
    }

    public void bindRegular(ArticleListener listener, ViewGroup slot, Article article, PreviewStyle style) {
        bind(listener, slot, article, 0, style);
    }

    private void bind(ArticleListener listener, ViewGroup slot, Article article, int lines, PreviewStyle style) {
        TextView title = slot.findViewById(R.id.preview_title);
        title.setText(article.title);
        // lines > 0 is what marks a featured preview: a bold title and a visible summary.
        title.setTypeface(lines > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        TextView summary = slot.findViewById(R.id.preview_summary);
        summary.setVisibility(lines > 0 ? View.VISIBLE : View.GONE);
        // Kept at least 1 even while the summary is hidden, so a regular bind never sets zero
        // lines.
        summary.setMaxLines(Math.max(lines, 1));
        summary.setText(article.text);
        ((TextView) slot.findViewById(R.id.preview_section)).setText(article.sectionTitle);
        TextView commentView = slot.findViewById(R.id.preview_comment);
        // WITH_COMMENT reads index 0, so the article must then have at least one comment or this
        // throws.
        Comment comment = style == PreviewStyle.WITH_COMMENT ? article.comments.get(0) : null;
        commentView.setVisibility(comment != null ? View.VISIBLE : View.GONE);
        // Text is cleared when there is no comment, so a reused slot shows nothing left from an
        // earlier article.
        commentView.setText(comment != null ? comment.author + ": " + comment.text : null);
        // Set on every bind, with a null comment for PLAIN; the view is hidden then.
        commentView.setOnClickListener(v -> listener.onCommentClick(article, comment));
        slot.setOnClickListener(v -> listener.onArticleClick(article));
    }
}
