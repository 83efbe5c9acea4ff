/*
 * Turns a page's FlowItem list into rows. A header or opened-article row comes from a fixed
 * layout. Group rows use their ArticleGroupItem.Kind ordinal as the view type and are built with
 * the holder for that kind. FlowListView hands over its rows through setItems. Preview holders are
 * bound with the current service, the page as click listener, its layout manager and the flow's
 * mode, and are released again in onViewRecycled.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.pressreader.lethbridgeherald.R;

import java.util.ArrayList;
import java.util.List;

import ci.Comment;
import core.odyssey.OdysseyManager;
import layout.ArticlePreviewLayoutManager;
import models.ArticleGroupItem;
import models.ArticleItem;
import models.FlowItem;
import models.HeaderItem;
import pelridor.holders.CompactLeadArticleHolder;
import pelridor.holders.CompactLeadVariantHolder;
import pelridor.holders.DualLeadArticleHolder;
import pelridor.holders.FourArticleGridHolder;
import pelridor.holders.LeadArticleHolder;
import pelridor.holders.MediumLeadArticleHolder;
import pelridor.holders.PlainThreeArticleHolder;
import previews.BaseArticleHolder;
import services.AppServices;

/** The rows of a flow page: its header or article, then rows of previews, each kind with its holder. */
public class FlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept above the Kind ordinals used for group rows; the type codes stay distinct only while
     * Kind has fewer than 100 constants.
     */
    private static final int HEADER = 100;
    private static final int ARTICLE = 101;

    public final List<FlowItem> items = new ArrayList<>();
    private final FlowListView page;
    /**
     * The same instance is passed to every preview holder this adapter binds.
     */
    private final OdysseyManager odyssey = new OdysseyManager();

    public FlowAdapter(FlowListView page) {
        this.page = page;
    }

    /**
     * Copies the list into its own and redraws every row.
     */
    public void setItems(List<FlowItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        FlowItem item = items.get(position);
        // Any item that is neither header nor article is cast to ArticleGroupItem. For example, a
        // GRID group's type is GRID's ordinal.
        return item instanceof HeaderItem ? HEADER : item instanceof ArticleItem ? ARTICLE : ((ArticleGroupItem) item).kind.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (type == HEADER || type == ARTICLE) {
            return new RecyclerView.ViewHolder(inflater.inflate(type == HEADER ? R.layout.flow_header : R.layout.flow_article, parent, false)) {
            };
        }
        // Turns the type back into a Kind through Kind.values(), matching the ordinal set in
        // getItemViewType.
        ArticleGroupItem.Kind kind = ArticleGroupItem.Kind.values()[type];
        // Only GRID uses the four-slot layout; every other kind gets the three-slot one.
        View view = inflater.inflate(kind == ArticleGroupItem.Kind.GRID ? R.layout.flow_group_four : R.layout.flow_group_three, parent, false);
        switch (kind) {
            case LEAD: return new LeadArticleHolder(view);
            case GRID: return new FourArticleGridHolder(view);
            case MEDIUM_LEAD: return new MediumLeadArticleHolder(view);
            case DUAL_LEAD: return new DualLeadArticleHolder(view);
            case PLAIN_THREE: return new PlainThreeArticleHolder(view);
            case COMPACT_LEAD: return new CompactLeadArticleHolder(view);
            // Any kind not listed above gets the variant holder.
            default: return new CompactLeadVariantHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FlowItem item = items.get(position);
        View view = holder.itemView;
        if (holder instanceof BaseArticleHolder) {
            // With no current service a new Service is passed in its place, so holders never
            // receive null.
            Service service = AppServices.getInstance().getServiceManager().getCurrentService();
            ((BaseArticleHolder) holder).bind(service != null ? service : new Service(), item, page, odyssey,
                    (ArticlePreviewLayoutManager) page.getLayoutManager(), page.flow.getMode());
            return;
        }
        // Header and opened-article rows both carry the back control, which pops this page off the
        // flow.
        view.findViewById(R.id.flow_back).setOnClickListener(v -> page.flow.goBack());
        if (item instanceof HeaderItem) {
            HeaderItem header = (HeaderItem) item;
            ((TextView) view.findViewById(R.id.flow_title)).setText(header.title);
            // The edit and add-interests controls follow the header's flags. Taps on the interest
            // and publication edit controls go to the host.
            view.findViewById(R.id.flow_edit).setVisibility(header.editable ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.flow_add_interests).setVisibility(header.noInterests ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.flow_edit_interests).setOnClickListener(v -> page.flow.getListener().onEditInterests());
            view.findViewById(R.id.flow_edit_publications).setOnClickListener(v -> page.flow.getListener().onEditPublications());
            view.findViewById(R.id.flow_add_interests).setOnClickListener(v -> page.flow.getListener().onAddInterests(true));
            return;
        }
        ArticleItem shown = (ArticleItem) item;
        ((TextView) view.findViewById(R.id.flow_title)).setText(shown.article.title);
        ((TextView) view.findViewById(R.id.flow_text)).setText(shown.article.text);
        LinearLayout comments = view.findViewById(R.id.flow_comments);
        // A recycled row still holds its old lines, so they are removed before this article's
        // comments are added.
        comments.removeAllViews();
        if (shown.article.comments != null) {
            for (Comment comment : shown.article.comments) {
                TextView line = new TextView(view.getContext());
                line.setText(comment.author + ": " + comment.text);
                // The comment the reader opened stands out.
                boolean opened = shown.comment != null && comment.id.equals(shown.comment.id);
                // Comments are matched by id, so a different Comment object for the same comment
                // still counts as opened.
                line.setSelected(opened);
                line.setTypeface(opened ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                comments.addView(line);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only preview holders get recycle(); onBindViewHolder resets header and article rows.
        if (holder instanceof BaseArticleHolder) {
            ((BaseArticleHolder) holder).recycle();
        }
    }
}
