/*
 * Robolectric tests run PelriDorFragment against a local ContentServer. setUp points the app's
 * serviceUrl at the server, sets a current service and builds the activity, and tearDown stops the
 * server. Helpers read the topmost FlowListView in flowView and join the article titles of its
 * group rows, and pick() waits for the edit dialog, ticks list items and confirms. The first test
 * goes from an empty feed through the interest and publication pickers to filtered articles. The
 * second switches flow modes and calls the PelriDorCallbacks methods directly to check the
 * screen's title, mode, edit state and closing.
 */
package app.payment;

import static app.payment.ArticleScreensTest.await;
import static app.payment.ArticleScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.evsanor.pressreader.android.core.Service;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import navigation.Navigator;
import services.AppServices;
import standin.ContentServer;
import ui.BaseActivity;
import xc.Article;

@RunWith(RobolectricTestRunner.class)
public class SmartFeedTest {
    private ContentServer server;
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        AppServices.init(RuntimeEnvironment.getApplication());
        // Set after init and before the activity is built, so the fragment pushed later requests
        // from the local server.
        AppServices.getInstance().getConfig().serviceUrl = server.url();
        Service service = new Service();
        service.setName("Herald Daily");
        AppServices.getInstance().getServiceManager().setCurrentService(service);
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static FlowListView page(PelriDorFragment feed) {
        // The last child is the page on top; selecting an article adds a child, so this always
        // reads the newest page.
        return (FlowListView) feed.flowView.getChildAt(feed.flowView.getChildCount() - 1);
    }

    /** The titles of the previews in the top page's rows. */
    private static String titles(PelriDorFragment feed) {
        StringBuilder out = new StringBuilder();
        // Only ArticleGroupItem rows add titles, and other row kinds are skipped; each title is
        // followed by '|', so two articles give "A|B|".
        for (models.FlowItem row : page(feed).adapter.items) {
            if (row instanceof models.ArticleGroupItem) {
                for (models.ArticleGroupItem.Entry entry : ((models.ArticleGroupItem) row).articles) {
                    out.append(entry.article.title).append('|');
                }
            }
        }
        return out.toString();
    }

    /** Waits for the picker, ticks these items and confirms. */
    private static void pick(PelriDorFragment feed, int... items) {
        // Waits until the dialog both exists and is visible, then takes the newest AlertDialog
        // from Robolectric's shadow registry.
        await(() -> feed.editDialog != null && feed.editDialog.isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int item : items) {
            // Position and id are both the item index, so each listed row of the picker is clicked
            // once.
            dialog.getListView().performItemClick(null, item, item);
        }
        // The positive button confirms the ticked items.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void feedWithoutInterestsAsksForThemThenShowsThePickedSectionsAndPublications() {
        // No interests are stored in this test, so the feed opens in its empty state.
        PelriDorFragment feed = Navigator.getInstance().push(activity.getMainRouter(), new PelriDorFragment());
        // A null progressView means loading has finished.
        await(() -> feed.getView() != null && feed.progressView == null);
        View view = feed.getView();
        assertEquals("For you", text(view, R.id.pelridor_title));
        assertEquals(View.VISIBLE, view.findViewById(R.id.flow_empty).getVisibility());

        // On the empty page, the first row holds the add-interests button.
        page(feed).getChildAt(0).findViewById(R.id.flow_add_interests).performClick();
        // Ticking the first two interests yields six articles from the picked sections, in the
        // order asserted below.
        pick(feed, 0, 1);
        await(() -> titles(feed).contains("Hockey final preview"));
        assertEquals("Council approves new bridge|Bridge tolls ruled out|Library opens on Sundays|Spring road works|Hockey final preview|Youth league results|", titles(feed));
        assertEquals(View.GONE, view.findViewById(R.id.flow_empty).getVisibility());

        page(feed).getChildAt(0).findViewById(R.id.flow_edit_publications).performClick();
        // Picking publication 2 narrows the feed to the two sport titles.
        pick(feed, 2);
        await(() -> titles(feed).equals("Hockey final preview|Youth league results|"));
    }

    @Test
    public void flowModeChangesRetitleTheScreenAndCallbacksReachTheFeed() {
        // Storing the "sport" interest before the push makes the feed load articles at once
        // instead of showing the empty state.
        AppServices.getInstance().context.getSharedPreferences("feed", 0).edit().putStringSet("interests", new java.util.HashSet<>(Arrays.asList("sport"))).apply();
        PelriDorFragment feed = Navigator.getInstance().push(activity.getMainRouter(), new PelriDorFragment());
        await(() -> feed.getView() != null && titles(feed).length() > 0);
        // The flow's listener is the fragment's callbacks object, so the test can call it the way
        // the flow would.
        PelriDorCallbacks callbacks = (PelriDorCallbacks) feed.flowView.getListener();

        // Tapping an article in the second row opens the Similar mode and retitles the screen;
        // goBack returns to Feed.
        page(feed).getChildAt(1).findViewById(R.id.article1).performClick();
        assertEquals(PelriDorMode.Similar, feed.getCurrentMode());
        assertEquals("More like this", text(feed.getView(), R.id.pelridor_title));
        feed.flowView.goBack();
        assertEquals(PelriDorMode.Feed, feed.getCurrentMode());

        // A title change resyncs the screen with the flow's mode; an empty one does nothing.
        feed.applyMode(PelriDorMode.Category);
        callbacks.onTitleBarChanged("", false);
        // Title changes are handled through the main looper, so it is drained before the mode is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PelriDorMode.Category, feed.getCurrentMode());
        callbacks.onTitleBarChanged("Sport", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PelriDorMode.Feed, feed.getCurrentMode());

        Article article = new Article();
        article.id = "a7";
        article.title = "Ten walks for spring";
        article.comments = new ArrayList<>();
        callbacks.onArticleSelected(article);
        // Selecting an article pushes an article page on top of the feed page, giving two
        // children.
        assertEquals(2, feed.flowView.getChildCount());

        callbacks.onEditInterests();
        assertEquals("MODE_EDIT_INTERESTS", feed.editMode);
        await(() -> feed.editDialog != null);
        // Passing false closes the edit state entirely, clearing both the mode and the dialog.
        callbacks.onAddInterests(false);
        assertNull(feed.editMode);
        assertNull(feed.editDialog);
        callbacks.onEditPublications();
        assertEquals("MODE_EDIT_PUBLICATIONS", feed.editMode);
        // Passing true switches the open publication editor to adding interests instead of closing
        // it.
        callbacks.onAddInterests(true);
        assertEquals("MODE_ADD_INTERESTS", feed.editMode);

        callbacks.onBack();
        // One second of looper time lets the pop finish, so the router loses its root and the
        // fragment is torn down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.getMainRouter().hasRootController());
        assertTrue(feed.isDestroyed() || feed.isBeingDestroyed());
    }
}
