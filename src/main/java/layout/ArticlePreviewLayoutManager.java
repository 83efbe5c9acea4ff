package layout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** Lays a flow's rows out one under the other. */
public class ArticlePreviewLayoutManager extends LinearLayoutManager {
    public ArticlePreviewLayoutManager(Context context) {
        // A vertical, non-reversed list, the defaults of LinearLayoutManager.
        super(context);
    }
}
