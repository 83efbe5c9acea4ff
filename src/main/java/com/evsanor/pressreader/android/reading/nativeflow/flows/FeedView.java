/*
 * Builds the feed page. With no interests only a header row is added. Otherwise all interests
 * become one section query, and filter keeps the articles whose cid is among the chosen
 * publications.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.text.TextUtils;

import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import models.HeaderItem;
import xc.Article;

/** The reader's feed: the articles of the sections they follow, from the publications they chose (all when none). */
public class FeedView extends FlowListView {
    public final Set<String> publications;

    public FeedView(NativePelriDor flow, String title, Set<String> interests, Set<String> publications) {
        super(flow);
        this.publications = publications;
        // Without interests no query is made, so refresh reports the page as loaded at once.
        if (interests.isEmpty()) {
            adapter.items.add(new HeaderItem(title, true, true));
        } else {
            // Sorted, then joined, so {"sports","business"} always asks for "business,sports"
            // whatever the set's order.
            load(new HeaderItem(title, true, false), "section", TextUtils.join(",", new java.util.TreeSet<>(interests)));
        }
    }

    @Override
    protected List<Article> filter(List<Article> articles) {
        List<Article> out = new ArrayList<>();
        for (Article article : articles) {
            // An empty set keeps every article.
            if (publications.isEmpty() || publications.contains(article.cid)) {
                out.add(article);
            }
        }
        return out;
    }
}
