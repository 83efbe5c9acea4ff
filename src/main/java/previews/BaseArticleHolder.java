/*
 * A base for smart-flow rows whose view is held by RecyclerView's holder; subclasses supply bind,
 * which gets the service, item, listener, odyssey manager, layout manager and mode in one call,
 * and recycle.
 */
package previews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.pelridor.model.PelriDorMode;

import core.odyssey.OdysseyManager;
import layout.ArticlePreviewLayoutManager;
import listeners.ArticleListener;
import models.FlowItem;

/** A row of a smart flow, filled from its item. */
public abstract class BaseArticleHolder extends RecyclerView.ViewHolder {
    /**
     * The given view becomes the holder's itemView, the row's root.
     */
    public BaseArticleHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Service service, FlowItem model, ArticleListener listener, OdysseyManager odyssey, ArticlePreviewLayoutManager layoutManager, PelriDorMode mode);

    public abstract void recycle();
}
