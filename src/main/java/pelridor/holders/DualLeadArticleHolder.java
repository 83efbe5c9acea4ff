/*
 * Shows an article group as two featured previews followed by one regular preview. The first slot
 * uses the featured binding with the value 12, the second with 14, and the third the regular
 * binding. The articles are taken by fixed positions 0 to 2, so any slot present needs its article
 * in the group.
 */
package pelridor.holders;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.pelridor.model.PelriDorMode;
import com.pressreader.lethbridgeherald.R;

import core.odyssey.OdysseyManager;

import kotlin.jvm.internal.Intrinsics;

import layout.ArticlePreviewLayoutManager;

import listeners.ArticleListener;

import models.ArticleGroupItem;
import models.FlowItem;

import previews.ArticlePreviewBinder;
import previews.BaseArticleHolder;

public final class DualLeadArticleHolder extends BaseArticleHolder {
    public DualLeadArticleHolder(final View view) {
        super(view);
    }

    @Override
    public void bind(final Service service, final FlowItem model, final ArticleListener listener, final OdysseyManager odyssey, final ArticlePreviewLayoutManager layoutManager, final PelriDorMode mode) {
        // Casting to ArticleGroupItem means a FlowItem of any other type throws here, before the
        // null checks and before any binding.
        ArticleGroupItem data = (ArticleGroupItem) model;
        Intrinsics.checkNotNullParameter(service, "service"); Intrinsics.checkNotNullParameter(data, "model"); Intrinsics.checkNotNullParameter(listener, "listener"); Intrinsics.checkNotNullParameter(layoutManager, "articlePreviewLayoutManager"); Intrinsics.checkNotNullParameter(mode, "mode");
        // The first two slots are found as plain Views and cast to ViewGroup for the binder. A
        // missing slot is skipped, and a slot that is not a ViewGroup fails at the cast.
        View article1 = itemView.findViewById(R.id.article1);
        if (article1 != null) {
            ArticlePreviewBinder.INSTANCE.bindFeatured(listener, (ViewGroup) article1, data.articles.get(0).article, 12, data.articles.get(0).style);
        }
        View article2 = itemView.findViewById(R.id.article2);
        if (article2 != null) {
            ArticlePreviewBinder.INSTANCE.bindFeatured(listener, (ViewGroup) article2, data.articles.get(1).article, 14, data.articles.get(1).style);
        }
        ViewGroup article3 = itemView.findViewById(R.id.article3);
        if (article3 != null) { ArticlePreviewBinder.INSTANCE.bindRegular(listener, article3, data.articles.get(2).article, data.articles.get(2).style); }
    }

    /**
     * Left empty: bind sets every slot it finds, so nothing carries over that needs releasing.
     */
    @Override
    public void recycle() {
    }
}
