/*
 * Exercises the article screens against a local ContentServer: the article card on the dialog
 * router, the section and similar flows hosted in a NativePelriDor, and the swipeable
 * ArticlesHostController. setUp starts the server, points the config's serviceUrl at it and sets a
 * current Service before building the activity, so screens load their articles and lists from it;
 * tearDown stops it. Loads are not done within one looper pass, so tests wait with await, which
 * alternates looper idling and short sleeps until a condition holds or five seconds pass. Titles,
 * bylines and sections asserted are the ones the server returns for ids a1 to a5.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListView;
import com.evsanor.pressreader.android.reading.pelridor.model.PelriDorMode;
import com.pressreader.lethbridgeherald.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import navigation.Navigator;
import services.AppServices;
import standin.ContentServer;
import ui.BaseActivity;
import xc.Article;

@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {
    private ContentServer server;
    private BaseActivity activity;
    /**
     * The Navigator singleton opens every screen here, the same entry point the app's menus use.
     */
    private final Navigator navigator = Navigator.getInstance();

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        AppServices.init(RuntimeEnvironment.getApplication());
        // Set before any screen opens, so their requests go to this server; the share text below
        // is built from the same url().
        AppServices.getInstance().getConfig().serviceUrl = server.url();
        Service service = new Service();
        service.setName("Herald Daily");
        // Screens read the current service from the service manager, so one is set before the
        // activity is built.
        AppServices.getInstance().getServiceManager().setCurrentService(service);
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void await(BooleanSupplier done) {
        // The deadline is wall-clock time, because the work waited on runs outside the looper's
        // simulated clock.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Each pass advances the main looper by 50 ms, running callbacks posted by loads that
            // have finished.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is tested after idling, so a load that just finished is seen in the
            // same pass.
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                break;
            }
            try {
                // A real sleep gives background work time to progress between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more, so leaving the loop by the deadline fails with
        // "timed out" unless it held by then.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Only the id matters to the server; the placeholder title is overwritten once the article
     * loads, as the host test checks.
     */
    static Article article(String id) {
        Article a = new Article();
        a.id = id;
        a.title = "…";
        return a;
    }

    static Controller top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ArticleDetailsController open(String id) {
        // The card opens on the dialog router; the wait needs the view, its article and the
        // article's text before anything is read.
        ArticleDetailsController details = navigator.openArticle(activity.getDialogRouter(), article(id));
        await(() -> details.articleDetailsView != null && details.articleDetailsView.article != null && details.articleDetailsView.article.text != null);
        return details;
    }

    @Test
    public void articleCardShowsTheServersArticleAndClosesOnATapOutside() {
        // Article a3 is the server's "Library opens on Sundays" in the News section.
        ArticleDetailsController details = open("a3");
        View view = details.getView();

        assertEquals("Library opens on Sundays", details.articleDetailsView.titleView.getText().toString());
        assertEquals("Ben Ortiz · News", details.articleDetailsView.bylineView.getText().toString());
        // With article cards off, the badge is shown; the next test turns cards on and expects it
        // hidden.
        assertEquals(View.VISIBLE, details.articleDetailsView.badgeView.getVisibility());
        assertEquals("News", text(view, R.id.tool_section));
        // Without article cards the card is flattened.
        assertEquals(View.GONE, view.findViewById(R.id.article_card_view_padding_left).getVisibility());
        // A radius of 0 means the card has no rounded corners in this mode.
        assertEquals(0f, ((CardView) view.findViewById(R.id.article_card_view_wrapper)).getRadius(), 0f);

        // Tapping the background outside the card closes it, leaving the dialog router empty.
        view.findViewById(R.id.background_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.getDialogRouter().getBackstackSize());
    }

    /** Closes the screen over the card and waits for the card's article again. */
    private View backTo(ArticleDetailsController details) {
        activity.getDialogRouter().popCurrentController();
        // The caller uses the view returned after this wait, not an older reference, so later
        // clicks reach the view now shown.
        await(() -> details.getView() != null && details.articleDetailsView.article != null && details.articleDetailsView.article.text != null);
        return details.getView();
    }

    @Test
    public void articleCardOpensSectionRelatedArticleSimilarFlowAndShares() {
        // Turning on article cards adds the side padding and hides the badge, as checked next.
        AppServices.getInstance().getConfig().reading.articleCards = true;
        ArticleDetailsController details = open("a1");
        View view = details.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.article_card_view_padding_left).getVisibility());
        assertEquals(View.GONE, details.articleDetailsView.badgeView.getVisibility());
        Router dialogs = activity.getDialogRouter();

        view.findViewById(R.id.tool_share).performClick();
        // Sharing starts a chooser for a result; its EXTRA_INTENT is the send intent whose text is
        // the title, a newline and the article's URL on the server.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Council approves new bridge\n" + server.url() + "/articles/a1", send.getStringExtra(Intent.EXTRA_TEXT));
        // The share result is delivered by hand with REQUEST_SHARE and RESULT_OK, and the last
        // analytics event must then be article_shared with id a1.
        details.onActivityResult(Navigator.REQUEST_SHARE, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("article_shared", "a1"), AppServices.getInstance().analytics.events.get(AppServices.getInstance().analytics.events.size() - 1));

        // The page preview opens a NewsfeedController for the same article on the dialog router.
        view.findViewById(R.id.page_preview).performClick();
        assertEquals("a1", ((NewsfeedController) top(dialogs)).article.id);

        view = backTo(details);
        // The section tool opens the article's section, id "news" named "News", as a
        // CategoryFragment.
        view.findViewById(R.id.tool_section).performClick();
        CategoryFragment section = (CategoryFragment) top(dialogs);
        assertEquals("news", section.section.id);
        assertEquals("News", section.categoryName);

        backTo(details);
        // Related articles: the others of its section.
        assertEquals("Bridge tolls ruled out", ((TextView) details.articleDetailsView.relatedList.getChildAt(0)).getText().toString());
        // Tapping the first related article opens its own card, a2, over the current one.
        details.articleDetailsView.relatedList.getChildAt(0).performClick();
        assertEquals("a2", ((ArticleDetailsController) top(dialogs)).article.id);
    }



    private static FlowListView topPage(NativePelriDor flow) {
        // Each page shown in the flow is added as a child, so the last child is the page on top
        // and going back removes it.
        return (FlowListView) flow.getChildAt(flow.getChildCount() - 1);
    }

    /** The texts of the preview titles in the page's rows. */
    private static String titles(FlowListView page) {
        // Collects every visible preview title row by row in slot order article1 to article4, each
        // followed by '|', so four previews give "A|B|C|D|" and an unloaded page gives an empty
        // string.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < page.getChildCount(); i++) {
            for (int slot : new int[]{R.id.article1, R.id.article2, R.id.article3, R.id.article4}) {
                View v = page.getChildAt(i).findViewById(slot);
                if (v != null && v.getVisibility() == View.VISIBLE) {
                    out.append(text(v, R.id.preview_title)).append('|');
                }
            }
        }
        return out.toString();
    }

    @Test
    public void sectionFlowListsItsArticlesOpensOneInTheFlowAndGoesBack() {
        // The section is opened on the main router, so closing it later empties that router.
        CategoryFragment fragment = navigator.openSection(activity.getMainRouter(), new com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection("news", "News"));
        // The wait ends once the top page shows at least one preview title.
        await(() -> fragment.getView() != null && titles(topPage((NativePelriDor) fragment.getView().findViewById(R.id.webview))).length() > 0);
        NativePelriDor flow = fragment.getView().findViewById(R.id.webview);
        FlowListView page = topPage(flow);
        // The first row of a page holds the flow's title and back control; previews start in the
        // next row.
        assertEquals("News", text(page.getChildAt(0), R.id.flow_title));
        assertEquals("Council approves new bridge|Bridge tolls ruled out|Library opens on Sundays|Spring road works|", titles(page));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.flow_progress).getVisibility());
        // Opening the section logs a page_view for "/category/news".
        assertTrue(AppServices.getInstance().analytics.events.contains(Arrays.asList("page_view", "/category/news")));

        // Row 1, slot article2 is the second preview, "Bridge tolls ruled out", matching the order
        // asserted above.
        page.getChildAt(1).findViewById(R.id.article2).performClick();
        // Opening an article in the flow adds a second page in Similar mode headed by that article
        // and listing the others, so it drops out of the list.
        await(() -> flow.getChildCount() == 2 && titles(topPage(flow)).length() > 0);
        assertEquals(PelriDorMode.Similar, flow.getMode());
        assertEquals("Bridge tolls ruled out", text(topPage(flow).getChildAt(0), R.id.flow_title));
        assertEquals("Council approves new bridge|Library opens on Sundays|Spring road works|", titles(topPage(flow)));

        // Back on the second page removes it and restores Category mode, showing the first page
        // again.
        topPage(flow).getChildAt(0).findViewById(R.id.flow_back).performClick();
        assertEquals(1, flow.getChildCount());
        assertEquals(PelriDorMode.Category, flow.getMode());
        assertEquals(View.VISIBLE, page.getVisibility());

        // Back on the first page closes the whole section screen.
        page.getChildAt(0).findViewById(R.id.flow_back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.getMainRouter().getBackstackSize());
    }

    @Test
    public void similarFlowShowsTheArticleWithArticlesLikeItAndOpensAComment() {
        // The similar flow for a5 lists articles like it, as the existing note explains.
        NewsfeedController similar = navigator.openSimilar(activity.getMainRouter(), article("a5"));
        await(() -> similar.getView() != null && titles(topPage((NativePelriDor) similar.getView().findViewById(R.id.webview))).length() > 0);
        NativePelriDor flow = similar.getView().findViewById(R.id.webview);
        // The other sport article, then the rest of its newspaper (none).
        assertEquals("Youth league results|", titles(topPage(flow)));

        // Showing another article in the flow adds a page for a2, whose list includes "Council
        // approves new bridge".
        flow.showArticle(article("a2"));
        await(() -> titles(topPage(flow)).contains("Council approves new bridge"));
        // The second row's comment preview shows a commenter's name and comment text.
        View comment = topPage(flow).getChildAt(1).findViewById(R.id.preview_comment);
        assertEquals("rita: About time.", ((TextView) comment).getText().toString());
        comment.performClick();
        // Clicking the comment adds a third page whose first row holds the comments, with the
        // first one selected.
        await(() -> flow.getChildCount() == 3 && topPage(flow).getChildCount() > 0);
        ViewGroup comments = topPage(flow).getChildAt(0).findViewById(R.id.flow_comments);
        assertTrue(comments.getChildAt(0).isSelected());
    }

    @Test
    public void articlesHostLoadsTheShownArticleAndEachOneSwipedTo() {
        ArticlesHostController host = new ArticlesHostController();
        // The host gets three stub articles and is shown the third, so it must load a3 first.
        host.articles = new java.util.ArrayList<>(Arrays.asList(article("a1"), article("a2"), article("a3")));
        host.article = host.articles.get(2);
        navigator.push(activity.getMainRouter(), host);
        await(() -> host.articlesView != null && host.articlesView.getCurrentArticleView() != null
                && host.articlesView.getCurrentArticleView().titleView.getText().toString().equals("Library opens on Sundays"));
        // The pager's current item is index 2, the position of host.article in the list.
        assertEquals(2, host.articlesView.getCurrentItem());
        assertEquals(View.VISIBLE, host.articlesView.getCurrentArticleView().badgeView.getVisibility());

        // Moving to item 0 makes the host load a1, whose badge is hidden unlike a3's.
        host.articlesView.setCurrentItem(0);
        await(() -> host.articlesView.getCurrentArticleView().titleView.getText().toString().equals("Council approves new bridge"));
        assertEquals(View.GONE, host.articlesView.getCurrentArticleView().badgeView.getVisibility());
        // The loaded title is written back into the stub in host.articles, so the list now carries
        // server data.
        assertEquals("Council approves new bridge", host.articles.get(0).title);

        // The host's section tool acts on the article now shown, opening its section on the dialog
        // router.
        host.getView().findViewById(R.id.tool_section).performClick();
        assertEquals("news", ((CategoryFragment) top(activity.getDialogRouter())).section.id);
        // Related articles fill in asynchronously, so the wait needs at least one before the
        // click.
        await(() -> host.articlesView.getCurrentArticleView().relatedList.getChildCount() > 0);
        host.articlesView.getCurrentArticleView().relatedList.getChildAt(0).performClick();
        assertTrue(top(activity.getDialogRouter()) instanceof ArticleDetailsController);
        // The host's page preview opens a NewsfeedController as the card's does.
        host.getView().findViewById(R.id.page_preview).performClick();
        assertTrue(top(activity.getDialogRouter()) instanceof NewsfeedController);
    }
}
