/*
 * Tests the preview holders that show groups of articles. bind inflates a layout, builds the
 * holder through its View constructor, and binds a group that wraps numbered articles, with a
 * listener that records every tap in clicks. lines reads from each slot whether it is shown
 * featured (bold title and a visible summary) and how many summary lines it allows. The tests
 * compare these per-slot codes for each holder type, check that a grid hides slots that have no
 * article and shows them again on rebind, check that taps are routed to the listener, and check
 * how ArticleGroupItem.group cuts a list into rows.
 */
package pelridor.holders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.pelridor.model.PelriDorMode;
import com.pressreader.lethbridgeherald.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ci.Comment;
import core.odyssey.OdysseyManager;
import layout.ArticlePreviewLayoutManager;
import listeners.ArticleListener;
import models.ArticleGroupItem;
import models.FlowItem;
import previews.BaseArticleHolder;
import xc.Article;

@RunWith(RobolectricTestRunner.class)
public class HoldersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds, in tap order, the Article or Comment that each listener call received. The tests
     * compare its entries by identity.
     */
    private final List<Object> clicks = new ArrayList<>();
    private final ArticleListener listener = new ArticleListener() {
        @Override
        public void onArticleClick(Article article) {
            clicks.add(article);
        }

        @Override
        public void onCommentClick(Article article, Comment comment) {
            clicks.add(comment);
        }
    };

    /**
     * Builds n articles numbered from 1, with ids "a1" to "an" and titles "Title 1" to "Title n",
     * so a slot's title shows which article it got. An n of 0 gives an empty list.
     */
    private static List<Article> articles(int n) {
        List<Article> list = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            Article a = new Article();
            a.id = "a" + i;
            a.title = "Title " + i;
            a.text = "Text " + i;
            list.add(a);
        }
        return list;
    }

    /**
     * Wraps each article in an Entry and keeps the list's order, so slot i receives article i.
     */
    private static ArticleGroupItem group(ArticleGroupItem.Kind kind, List<Article> list) {
        ArticleGroupItem item = new ArticleGroupItem(kind);
        for (Article a : list) {
            item.articles.add(new ArticleGroupItem.Entry(a));
        }
        return item;
    }

    /**
     * Each holder type needs a public constructor that takes a View, or getConstructor throws.
     * Inflating with a null parent leaves the view unattached. This helper always binds with a new
     * Service, a new OdysseyManager and the Category mode.
     */
    private BaseArticleHolder bind(Class<? extends BaseArticleHolder> type, int layout, FlowItem item) throws Exception {
        View view = LayoutInflater.from(context).inflate(layout, null);
        BaseArticleHolder holder = type.getConstructor(View.class).newInstance(view);
        holder.bind(new Service(), item, listener, new OdysseyManager(), new ArticlePreviewLayoutManager(context), PelriDorMode.Category);
        return holder;
    }

    /** Lines of text shown in the slot: 0 for a regular preview, the holder's code for a featured one. */
    private static int lines(View slot) {
        TextView summary = slot.findViewById(R.id.preview_summary);
        boolean bold = ((TextView) slot.findViewById(R.id.preview_title)).getTypeface() == Typeface.DEFAULT_BOLD;
        // A bold title must come with a visible summary and a plain title with a hidden one. A
        // slot that mixes the two fails here instead of being counted.
        assertEquals(bold, summary.getVisibility() == View.VISIBLE);
        return bold ? summary.getMaxLines() : 0;
    }

    @Test
    public void threeSlotHoldersBindFeaturedAndRegularPreviewsInOrder() throws Exception {
        // Pairs each holder type with the codes its three slots must give, separated by spaces.
        // For example, "12 14 0" for DualLeadArticleHolder means slots 1 and 2 are featured with
        // 12 and 14 summary lines, and slot 3 is a regular preview.
        Object[][] cases = {
                {LeadArticleHolder.class, "11 0 0"}, {MediumLeadArticleHolder.class, "10 0 0"},
                {CompactLeadArticleHolder.class, "9 0 0"}, {CompactLeadVariantHolder.class, "9 0 0"},
                {DualLeadArticleHolder.class, "12 14 0"}, {PlainThreeArticleHolder.class, "0 0 0"}};
        for (Object[] c : cases) {
            // Every case uses the same three-slot layout and a LEAD group of three articles, so
            // the codes differ only by holder type.
            View view = bind((Class<? extends BaseArticleHolder>) c[0], R.layout.flow_group_three, group(ArticleGroupItem.Kind.LEAD, articles(3))).itemView;
            StringBuilder codes = new StringBuilder();
            int[] slots = {R.id.article1, R.id.article2, R.id.article3};
            for (int i = 0; i < 3; i++) {
                View slot = view.findViewById(slots[i]);
                assertEquals("Title " + (i + 1), ((TextView) slot.findViewById(R.id.preview_title)).getText().toString());
                codes.append(i > 0 ? " " : "").append(lines(slot));
            }
            // The holder's simple name is the failure message, so a mismatch names the case that
            // broke.
            assertEquals(((Class<?>) c[0]).getSimpleName(), c[1], codes.toString());
        }
    }

    @Test
    public void gridHidesSlotsWithoutAnArticleAndShowsThemOnRebind() throws Exception {
        // Two articles for four slots. Slot 2 is featured with 5 lines, and slots 3 and 4 are
        // INVISIBLE, which keeps their space in the layout.
        BaseArticleHolder holder = bind(FourArticleGridHolder.class, R.layout.flow_group_four, group(ArticleGroupItem.Kind.GRID, articles(2)));
        View view = holder.itemView;
        assertEquals(5, lines(view.findViewById(R.id.article2)));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.article3).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.article4).getVisibility());

        // Rebinds the same holder with four articles, a null OdysseyManager and the Similar mode.
        // Slot 4 has to be visible again and show the fourth title, so a bind must undo the hiding
        // done by the bind before it.
        holder.bind(new Service(), group(ArticleGroupItem.Kind.GRID, articles(4)), listener, null, new ArticlePreviewLayoutManager(context), PelriDorMode.Similar);
        assertEquals(View.VISIBLE, view.findViewById(R.id.article4).getVisibility());
        assertEquals("Title 4", ((TextView) view.findViewById(R.id.article4).findViewById(R.id.preview_title)).getText().toString());
    }

    @Test
    public void previewTapsGoToTheListenerAndACommentShowsOnlyWhenThereIsOne() throws Exception {
        List<Article> list = articles(3);
        Comment comment = new Comment();
        comment.author = "rita";
        comment.text = "About time.";
        list.get(0).comments = Collections.singletonList(comment);
        View view = bind(LeadArticleHolder.class, R.layout.flow_group_three, group(ArticleGroupItem.Kind.LEAD, list)).itemView;

        TextView first = view.findViewById(R.id.article1).findViewById(R.id.preview_comment);
        // The comment line is the author, a colon and a space, then the text. The second article
        // has no comment, so its comment view is GONE.
        assertEquals("rita: About time.", first.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.article2).findViewById(R.id.preview_comment).getVisibility());
        // The first tap reports the Comment and the second reports the second Article. Index 0 and
        // index 1 of clicks therefore check each route in turn.
        first.performClick();
        view.findViewById(R.id.article2).performClick();
        assertSame(comment, clicks.get(0));
        assertSame(list.get(1), clicks.get(1));
    }

    @Test
    public void rowsTakeTheHolderKindsInTurnAndTheLastFewGoToAGrid() {
        StringBuilder rows = new StringBuilder();
        // Twelve articles become rows of 3, 4, 3 and 2. The kinds follow LEAD, GRID, MEDIUM_LEAD,
        // and the two articles left over go into a GRID row.
        for (FlowItem row : ArticleGroupItem.group(articles(12))) {
            rows.append(((ArticleGroupItem) row).kind).append(((ArticleGroupItem) row).articles.size()).append(' ');
        }
        assertEquals("LEAD3 GRID4 MEDIUM_LEAD3 GRID2 ", rows.toString());
    }
}
