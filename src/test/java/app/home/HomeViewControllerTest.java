/*
 * Tests HomeViewController end to end. Each test's HomeTestSupport starts the local content
 * server, points the config at it and runs Rx work on the calling thread, then opens whichever
 * home the config selects. Tests change the config, feed channel or sign-in before opening, then
 * read on-screen texts, tap rows and inspect the backstacks of the main and dialog routers. Every
 * tap or click is followed by idling the main looper, so routed screens and loads finish before
 * the assertions. tearDown stops the server and resets the Rx plugin hooks, so later tests get the
 * default schedulers.
 */
package app.home;

import static app.home.HomeTestSupport.settle;
import static app.home.HomeTestSupport.tap;
import static app.home.HomeTestSupport.texts;
import static app.home.HomeTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout;
import com.pressreader.lethbridgeherald.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import authorization.AuthorizationController;
import config.ContentTypes;
import decoration.CardDecoration;
import decoration.FlatDecoration;
import events.AccountEvent;
import events.EventBus;
import ma.DeviceUtils;
import navigation.ContentPage;
import sections.HomeSections;
import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class HomeViewControllerTest {
    /**
     * Recreated for each test: setUp builds it and tearDown stops it.
     */
    private HomeTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new HomeTestSupport();
    }

    @After
    public void tearDown() {
        t.stop();
    }

    /**
     * Every text in the recycler view in order, so each tile adds its title and then its date.
     */
    private static List<String> tiles(HomeViewController home) {
        return texts(home.getRecyclerView());
    }

    private static View view(HomeViewController home, int id) {
        return home.getView().findViewById(id);
    }

    /**
     * With the default config the home uses card decorations, shows the logo instead of the title,
     * uses a one-column grid and pads the list by 50 dp at the top and 250 dp at the bottom.
     */
    @Test
    public void showsTheFeedAsCardsUnderTheLogoWithTheBannersPaddingTheList() {
        HomeViewController home = t.openHome();

        assertEquals(Arrays.asList("Herald Daily", "2024-03-05", "Weekend Edition", "2024-03-02", "Sports Extra", "2024-03-04"), tiles(home));
        assertTrue(home.getRecyclerView().getItemDecorationAt(0) instanceof CardDecoration);
        assertEquals(View.VISIBLE, view(home, R.id.toolbar_logo).getVisibility());
        assertEquals(View.GONE, view(home, R.id.toolbar_title).getVisibility());
        assertEquals(View.VISIBLE, view(home, R.id.edit_button).getVisibility());
        assertEquals(View.GONE, view(home, R.id.sticky_header).getVisibility());
        assertEquals(View.GONE, view(home, R.id.home_loading_status_view).getVisibility());
        assertEquals(DeviceUtils.dp(50), home.getRecyclerView().getPaddingTop());
        assertEquals(DeviceUtils.dp(250), home.getRecyclerView().getPaddingBottom());
        assertEquals(1, ((GridLayoutManager) home.getRecyclerView().getLayoutManager()).getSpanCount());
    }



    @Test
    public void emptyFeedSaysSoAndItsButtonOpensTheCatalog() {
        // Channel "none" yields an empty feed. The status view then shows the empty message and
        // the list is INVISIBLE, so it keeps its layout space.
        AppServices.get().feed.channel = "none";
        HomeViewController home = t.openHome();
        View status = view(home, R.id.home_loading_status_view);

        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(texts(status).contains(home.getString(R.string.feed_empty)));
        assertEquals(View.INVISIBLE, home.getRecyclerView().getVisibility());
        ((com.evsanor.pressreader.android.view.LoadingStatusView) status).getButton().performClick();
        settle();
        assertEquals(Arrays.asList("Catalog", "Herald Daily", "Weekend Edition", "Sports Extra"), texts(t.<ContentPage>dialogScreen().getView()));
        // The catalog is popped first, so the screen opened by the onboarding button is the one
        // checked next.
        t.activity.getDialogRouter().popCurrentController();
        view(home, R.id.btn_onboarding_intro_choose).performClick();
        settle();
        assertTrue(t.dialogScreen() instanceof ContentPage);
        // Once used, the onboarding button is removed from the home view.
        assertNull(home.getView().findViewById(R.id.btn_onboarding_intro_choose));
    }

    @Test
    public void newspaperTapOpensTheIssueForASignedInReader() {
        // A real sign-in against the server gives the service a valid token. The tap then opens
        // the issue in the main router and leaves the dialog router empty.
        t.signIn("reader@example.com", "reader-pass");
        HomeViewController home = t.openHome();

        tap(home.getRecyclerView(), "Sports Extra");

        ContentPage issue = top(t.activity.getMainRouter());
        assertEquals(Arrays.asList("Sports Extra", "2024-03-04", "16 pages", "Buy this issue (USD 1.99)", "Sport", "1 - 2"), texts(issue.getView()));
        assertNull(top(t.activity.getDialogRouter()));
        // Buying opens a payment confirmation in the dialog router for this issue's cid.
        tap(issue.getView(), "Buy this issue (USD 1.99)");
        assertEquals("sp03", t.<app.payment.PaymentConfirmationFragment>dialogScreen().getGetIssuesResponse().cid);
        t.activity.getDialogRouter().popCurrentController();
        // Tapping a section opens the article host at its first article, with both of the
        // section's articles loaded.
        tap(issue.getView(), "Sport");
        app.payment.ArticlesHostController host = top(t.activity.getMainRouter());
        assertEquals("Hockey final preview", host.article.title);
        assertEquals(2, host.articles.size());
    }

    @Test
    public void newspaperTapAsksForTheLoginWithoutASignInOrWhenTheServiceRefusesIt() {
        // With no sign-in the tap opens the authorization screen. With a token the server does not
        // know, the tap leads there again, and the dialog router still holds only one screen.
        HomeViewController home = t.openHome();
        tap(home.getRecyclerView(), "Herald Daily");
        assertTrue(t.dialogScreen() instanceof AuthorizationController);

        t.activity.getDialogRouter().popCurrentController();
        t.signIn(null, null);
        tap(home.getRecyclerView(), "Herald Daily");
        assertEquals(1, t.activity.getDialogRouter().getBackstackSize());
        assertTrue(t.dialogScreen() instanceof AuthorizationController);
    }

    @Test
    public void openNewspaperOpensTheMappedIssueOrTheOtherIssuesOfTheFeed() {
        t.signIn("reader@example.com", "reader-pass");
        HomeViewController home = t.openHome();
        // A mapped cid opens that issue's page in the dialog router.
        home.openNewspaper(HomeSections.Type.NEWSPAPER, home.getView(), "wk02", null, null);
        settle();
        assertEquals("Weekend Edition", texts(t.<ContentPage>dialogScreen().getView()).get(0));

        // With no cid, the home opens a second HomeViewController in other-issues mode, with its
        // own title, no logo and 6 adapter items.
        home.openNewspaper(HomeSections.Type.NEWSPAPER, home.getView(), null, null, null);
        settle();
        HomeViewController others = t.dialogScreen();
        assertTrue(others.isOtherIssues());
        assertEquals(6, others.getAdapter().getItemCount());
        assertEquals(View.GONE, view(others, R.id.toolbar_logo).getVisibility());
        assertEquals("Other issues", ((TextView) view(others, R.id.toolbar_title)).getText().toString());
        Toolbar toolbar = (Toolbar) view(others, R.id.toolbar);
        // After the toolbar's image buttons are clicked, exactly one screen is left in the dialog
        // router.
        for (int i = 0; i < toolbar.getChildCount(); i++) if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        settle();
        assertEquals(1, t.activity.getDialogRouter().getBackstackSize());
    }

    @Test
    public void collectionFeedOpensOtherIssuesWithTheFeedOnlyWhenTheUserSavedSomething() {
        // With collection feed on, other issues include the feed only when the signed-in user has
        // saved something. The first user gets a disabled feed and no items; the second gets 6.
        t.config.settings.collectionFeed = true;
        t.signIn("sam@example.com", "sam-pass");
        HomeViewController home = t.openHome();
        home.openNewspaper(HomeSections.Type.NEWSPAPER, home.getView(), null, null, null);
        settle();
        HomeViewController others = t.dialogScreen();
        assertTrue(others.isOtherIssues());
        assertEquals(false, others.getAdapter().isFeedEnabled());
        assertEquals(0, others.getAdapter().getItemCount());

        t.activity.getDialogRouter().popCurrentController();
        t.signIn("reader@example.com", "reader-pass");
        // Idling lets the service change reach the home before the next open.
        settle();
        home.openNewspaper(HomeSections.Type.NEWSPAPER, home.getView(), null, null, null);
        settle();
        others = t.dialogScreen();
        assertEquals(true, others.getAdapter().isFeedEnabled());
        assertEquals(6, others.getAdapter().getItemCount());
    }

    @Test
    public void rssSelectorPickMakesThatChannelTheFeed() {
        // The RSS content type gives the home a sticky header whose action opens the feed
        // selector.
        t.config.settings.contentType = ContentTypes.ContentType.PublicationsRSSFeed;
        HomeViewController home = t.openHome();
        view(home, R.id.sticky_header_action).performClick();
        settle();
        ContentPage selector = t.dialogScreen();
        assertEquals(Arrays.asList("Feeds", "Herald Daily", "Weekend Edition", "Sports Extra"), texts(selector.getView()));

        tap(selector.getView(), "Sports Extra");

        // Picking a channel closes the selector, and the home then shows only that title's tile.
        assertEquals(0, t.activity.getDialogRouter().getBackstackSize());
        assertEquals(Arrays.asList("Sports Extra", "2024-03-04"), tiles(home));
    }

    @Test
    public void collectionSelectorPickMakesThatCollectionTheFeedAndACancelChangesNothing() {
        t.signIn("reader@example.com", "reader-pass");
        HomeViewController home = t.openHome();
        view(home, R.id.edit_button).performClick();
        settle();
        // A cancelled result for request code 41003 changes nothing: all six texts remain.
        home.onActivityResult(41003, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(6, tiles(home).size());

        // Picking the collection closes the dialog, and the home then shows the single title it
        // holds.
        tap(t.<ContentPage>dialogScreen().getView(), "Saved for later");

        assertEquals(0, t.activity.getDialogRouter().getBackstackSize());
        assertEquals(Arrays.asList("Herald Daily", "2024-03-05"), tiles(home));
    }


    @Test
    public void attachWiringFollowsServiceChangesOnceAfterReattachAndShowsTheAppBarPage() {
        // With the app bar on, the web view loads the home HTML page, the collapsing toolbar is
        // visible and the expanded-toolbar margin is hidden.
        t.config.layout.showAppBar = true;
        HomeViewController home = t.openHome();
        KyMWebViewerLayout web = (KyMWebViewerLayout) view(home, R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/apphtml/htmlview/home/"));
        assertEquals(View.VISIBLE, view(home, R.id.collapsing_toolbar_layout).getVisibility());
        assertEquals(View.GONE, view(home, R.id.v_expanded_toolbar_margin).getVisibility());

        // Pushing and popping another page detaches and reattaches the home. The service change
        // that follows must still reach it and reload the feed for channel wk02.
        t.activity.getMainRouter().pushController(RouterTransaction.with(new HomeTestSupport.Page()));
        settle();
        t.activity.getMainRouter().popCurrentController();
        settle();
        AppServices.get().feed.channel = "wk02";
        t.signIn(null, null);
        settle();
        assertEquals(Arrays.asList("Weekend Edition", "2024-03-02"), tiles(home));

        // The tap leaves exactly one dialog, so the reattached home handles the service change
        // once and not once per attach.
        tap(home.getRecyclerView(), "Weekend Edition");
        assertEquals(1, t.activity.getDialogRouter().getBackstackSize());
    }
}
