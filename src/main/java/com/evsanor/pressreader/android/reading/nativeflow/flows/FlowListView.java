package com.evsanor.pressreader.android.reading.nativeflow.flows;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;

import java.util.ArrayList;
import java.util.List;

import app.core.DataResult;
import ci.Comment;
import layout.ArticlePreviewLayoutManager;
import listeners.ArticleListener;
import models.ArticleGroupItem;
import models.ArticleItem;
import models.FlowItem;
import xc.Article;

/** One page of a smart flow: a head row (title or article) over rows of article previews loaded by the view model. */
public class FlowListView extends RecyclerView implements ArticleListener {
    public final NativePelriDor flow;
    public final FlowAdapter adapter;
    private FlowItem head;
    private String key;
    private String value;
    private LiveData<DataResult<List<Article>>> data;

    public FlowListView(NativePelriDor flow) {
        super(flow.getContext());
        this.flow = flow;
        setLayoutManager(new ArticlePreviewLayoutManager(flow.getContext()));
        setAdapter(adapter = new FlowAdapter(this));
    }

    /** Shows head over the previews of the articles of key=value (section=id, similar=article id), once loaded (refresh). */
    protected void load(FlowItem head, String key, String value) {
        this.head = head;
        this.key = key;
        this.value = value;
        data = flow.flowViewModel.list(key, value);
        data.observe(flow.flowLifecycleOwner, this::onData);
    }

    /** An article read in this page, with the articles like it. */
    public void showArticle(Article article, Comment comment) {
        load(new ArticleItem(article, comment), "similar", article.id);
        // The new "similar" query loads only when asked, so it is started here.
        refresh();
    }

    /** Loads the page's articles again; a page without a query has nothing to wait for. */
    public void refresh() {
        // A null data means load() was never called: nothing to fetch, so the page counts as
        // loaded now.
        if (data != null) {
            flow.flowViewModel.load(key, value);
        } else {
            flow.onContentLoaded();
            post(flow::onLayoutUpdated);
        }
    }

    private void onData(DataResult<List<Article>> result) {
        List<Article> articles = result.getData() == null ? new ArrayList<>() : result.getData();
        List<FlowItem> rows = new ArrayList<>();
        // The head is always row 0, which is why isEmpty() counts fewer than two rows.
        rows.add(head);
        articles = filter(articles);
        // Filtering runs before the limit, so the limit counts shown articles: with limit 10, 30
        // loaded and 12 kept, the first 10 are grouped.
        rows.addAll(ArticleGroupItem.group(articles.subList(0, Math.min(articles.size(), flow.flowParams.limit))));
        adapter.setItems(rows);
        // Partial data is drawn while loading, but only a finished result reports the content
        // loaded.
        if (!(result instanceof DataResult.Loading)) {
            flow.onContentLoaded();
        }
        // Posted so the layout update runs after the RecyclerView has laid out the new rows.
        post(flow::onLayoutUpdated);
    }

    /** The loaded articles this page shows; all of them unless a page narrows them. */
    protected List<Article> filter(List<Article> articles) {
        return articles;
    }

    /** True when the page shows no article previews. */
    public boolean isEmpty() {
        // One row means the head alone.
        return adapter.getItemCount() < 2;
    }

    @Override
    public void onArticleClick(Article article) {
        flow.getListener().onArticleSelected(article);
    }

    @Override
    public void onCommentClick(Article article, Comment comment) {
        flow.getListener().onCommentSelected(article, comment);
    }
}
