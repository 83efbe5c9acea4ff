package markup;

import android.content.Context;

import androidx.core.text.HtmlCompat;

/** Text written with simple HTML markup (bold, italics, links) turned into styled text. */
public final class MarkupUtils {
    private MarkupUtils() {
    }

    public static CharSequence format(Context context, String markup) {
        // Legacy mode separates block elements, such as paragraphs, with blank lines.
        return HtmlCompat.fromHtml(markup, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
