/*
 * Fills a grid of up to four featured previews from one article group, using the value 5 for each.
 * The slot ids are walked in order, and slot i shows article i when the group has one. A slot
 * without an article is hidden but keeps its space. Unlike fixed three-slot rows, a group with
 * fewer than four articles is accepted here.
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

import java.util.Arrays;
import java.util.List;

public final class FourArticleGridHolder extends BaseArticleHolder {
    public FourArticleGridHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FlowItem model, ArticleListener listener, OdysseyManager odyssey, ArticlePreviewLayoutManager layoutManager, PelriDorMode mode) {
        ArticleGroupItem data = (ArticleGroupItem) model;
        Intrinsics.checkNotNullParameter(service, "service"); Intrinsics.checkNotNullParameter(data, "model"); Intrinsics.checkNotNullParameter(listener, "listener"); Intrinsics.checkNotNullParameter(layoutManager, "articlePreviewLayoutManager"); Intrinsics.checkNotNullParameter(mode, "mode");
        // The slot ids are listed in display order; index i in this list pairs with article i of
        // the group.
        List<Integer> ids = Arrays.asList(R.id.article1, R.id.article2, R.id.article3, R.id.article4);
        int last = ids.size() - 1;
        if(last >= 0) {
            int index = 0;
            while(true) {
                int next = index + 1;
                ViewGroup slot = itemView.findViewById(ids.get(index));
                if(slot != null) {
                    // Example: with two articles, slots 1 and 2 are bound and visible, while slots
                    // 3 and 4 are not rebound and become INVISIBLE.
                    boolean hasArticle = data.articles.size() > index;
                    if(hasArticle) { ArticlePreviewBinder.INSTANCE.bindFeatured(listener, slot, data.articles.get(index).article, 5, data.articles.get(index).style); }
                    // Slots without an article keep their space but are hidden
                    slot.setVisibility(hasArticle ? View.VISIBLE : View.INVISIBLE);
                }
                index=next;
                // The loop runs over indexes 0 to last inclusive; next is checked after the step,
                // so all four slots are visited exactly once.
                if(next > last) {
                    break;
                }
            }
        }
    }

    /**
     * Nothing to release: every found slot has its visibility set on each bind.
     */
    @Override
    public void recycle() {
    }
}
