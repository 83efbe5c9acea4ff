/*
 * Binds an article group into three equal slots, each with the regular binding and none featured.
 * Slot 1 shows article 0, slot 2 article 1 and slot 3 article 2, so the group needs an article for
 * each slot the layout contains.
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

public final class PlainThreeArticleHolder extends BaseArticleHolder {
    public PlainThreeArticleHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FlowItem model, ArticleListener listener, OdysseyManager odyssey, ArticlePreviewLayoutManager layoutManager, PelriDorMode mode) {
        // Any FlowItem that is not an ArticleGroupItem fails with a ClassCastException here,
        // before the null checks and before any view is bound.
        ArticleGroupItem data = (ArticleGroupItem) model;
        Intrinsics.checkNotNullParameter(service, "service"); Intrinsics.checkNotNullParameter(data, "model"); Intrinsics.checkNotNullParameter(listener, "listener"); Intrinsics.checkNotNullParameter(layoutManager, "articlePreviewLayoutManager"); Intrinsics.checkNotNullParameter(mode, "mode");
        // Slots missing from the layout are skipped one by one, and the remaining slots are still
        // bound in order.
        ViewGroup article1 = itemView.findViewById(R.id.article1);
        if(article1 != null) { ArticlePreviewBinder.INSTANCE.bindRegular(listener, article1, data.articles.get(0).article, data.articles.get(0).style); }
        ViewGroup article2 = itemView.findViewById(R.id.article2);
        if(article2 != null) { ArticlePreviewBinder.INSTANCE.bindRegular(listener, article2, data.articles.get(1).article, data.articles.get(1).style); }
        ViewGroup article3 = itemView.findViewById(R.id.article3);
        if(article3 != null) { ArticlePreviewBinder.INSTANCE.bindRegular(listener, article3, data.articles.get(2).article, data.articles.get(2).style); }

    }

    /**
     * Holds no resources: each bind rewrites every slot present, so nothing needs clearing between
     * uses.
     */
    @Override
    public void recycle() {
    }
}
