/*
 * Runs the home as MultipleRssController by turning on multiple feeds and the RSS content type
 * before each test. The tests check the pager of per-channel pages, its tabs or hamburger menu,
 * the channel selector, and the collection mode that follows the signed-in user. HomeTestSupport
 * supplies the server, the Rx setup and the navigation helpers, and one test swaps in a
 * TestScheduler to release background work in steps. The static ContentTypes.rssDisplayMode is set
 * in one test and put back right after opening, because a static field outlives the controller.
 */
package app.home;

import static app.home.HomeTestSupport.settle;
import static app.home.HomeTestSupport.tap;
import static app.home.HomeTestSupport.texts;
import static app.home.HomeTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pressreader.lethbridgeherald.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import config.ContentTypes;
import ma.DeviceUtils;
import navigation.ContentPage;

@RunWith(RobolectricTestRunner.class)
public class MultipleRssControllerTest {
    private HomeTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new HomeTestSupport();
        // These are set before openHome, so the navigator builds the multi-feed home.
        t.config.settings.multipleFeeds = true;
        t.config.settings.contentType = ContentTypes.ContentType.PublicationsRSSFeed;
    }

    @After
    public void tearDown() {
        t.stop();
    }

    private static ViewPager pager(MultipleRssController home) {
        return home.getView().findViewById(R.id.pager);
    }

    @Test
    public void showsAPageAndATabPerChannelWithTheBannersPaddingThePageList() {
        MultipleRssController home = t.openHome();
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout);

        // Three channels give three pages and three tabs. The first page lists its channel's tile,
        // padded by 50 dp at the top and 250 dp at the bottom.
        assertEquals(3, pager(home).getAdapter().getCount());
        assertEquals(3, tabs.getTabCount());
        assertEquals("Weekend Edition", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Herald Daily", texts(home.getView().findViewById(R.id.collection_title)).get(0));
        assertEquals(View.GONE, home.getView().findViewById(R.id.collection_back).getVisibility());
        assertEquals(View.GONE, home.getView().findViewById(R.id.collection_menu).getVisibility());
        RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Herald Daily", "2024-03-05"), texts(list));
        assertEquals(DeviceUtils.dp(50), list.getPaddingTop());
        assertEquals(DeviceUtils.dp(250), list.getPaddingBottom());
        assertEquals(View.GONE, home.getView().findViewById(R.id.home_loading_status_view).getVisibility());
        // Tapping the tile pushes the issue with its date in the controller's args.
        tap(list, "Herald Daily");
        assertEquals("2024-03-05", top(t.activity.getMainRouter()).getArgs().getString("date"));
    }

    @Test
    public void hamburgerModeHidesTheTabsAndShowsThePagesMenuWhichOpensTheFeedPageOfTheChannels() {
        t.config.settings.layoutMode = ContentTypes.RssLayout.MULTIPLE_RSS_ONLY_HAMBURGER;
        // The config's layout mode and the static display mode are both set before opening. The
        // static is reset to tabs mode right after, so later tests do not inherit it.
        ContentTypes.rssDisplayMode = ContentTypes.RssLayout.MULTIPLE_RSS_ONLY_HAMBURGER;
        MultipleRssController home = t.openHome();
        ContentTypes.rssDisplayMode = ContentTypes.RssLayout.MULTIPLE_RSS_ONLY_TABS;

        assertEquals(View.GONE, home.getView().findViewById(R.id.tab_layout).getVisibility());
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.collection_menu).getVisibility());
        home.getView().findViewById(R.id.collection_menu).performClick();
        settle();
        assertEquals(Arrays.asList("Feeds", "Herald Daily", "Weekend Edition", "Sports Extra"), texts(t.<ContentPage>dialogScreen().getView()));
    }

    @Test
    public void rssPickOpensThatTitlesLatestIssue() {
        MultipleRssController home = t.openHome();
        // With page 2 current, picking in the selector opens that title's latest issue in the
        // dialog router. Navigating up then returns the pager to page 0.
        pager(home).setCurrentItem(2);
        home.getView().findViewById(R.id.sticky_header_action).performClick();
        settle();
        tap(t.<ContentPage>dialogScreen().getView(), "Sports Extra");
        assertEquals(Arrays.asList("Sports Extra", "2024-03-04"), texts(t.dialogScreen().getView()).subList(0, 2));
        home.onNavigateUp();
        assertEquals(0, pager(home).getCurrentItem());
    }

    @Test
    public void collectionModePagesAreTheUsersCollectionsComeWithTheFeedAndFollowTheService() {
        // With no content type, the pages are the signed-in reader's collections.
        t.config.settings.contentType = null;
        t.signIn("reader@example.com", "reader-pass");
        // The feed and the banner arrive together through the main looper: the page is there when the banner reports its size.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        // Resetting the Android plugin puts main-thread work back on the looper. Each
        // triggerActions and settle round then releases pending io work and the results it posted.
        RxAndroidPlugins.reset();
        MultipleRssController home = t.openHome();
        io.triggerActions();
        settle();
        io.triggerActions();
        settle();
        // Back to trampoline, so the later sign-ins complete at once.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        assertEquals(1, pager(home).getAdapter().getCount());
        RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Herald Daily", "2024-03-05"), texts(list));
        assertEquals(DeviceUtils.dp(50), list.getPaddingTop());
        home.getView().findViewById(R.id.collection_menu).performClick();
        settle();
        tap(t.<ContentPage>dialogScreen().getView(), "Saved for later");
        // Picking a collection returns the pager to page 0.
        assertEquals(0, pager(home).getCurrentItem());

        // This user has no collections, so the pager empties once the service change arrives.
        t.signIn("sam@example.com", "sam-pass");
        settle();
        assertEquals(0, pager(home).getAdapter().getCount());

        // With no reader there are no collections, so no page and no list for the banners to pad.
        t.signIn(null, null);
        // A fresh openHome builds a new activity and home, and its pager is empty as well.
        assertEquals(0, pager(t.openHome()).getAdapter().getCount());
    }
}
