/*
 * Exercises BackgroundTask, whose constructor arguments pick the work each run does: collection
 * sync, comment image upload, list and feed loading, article removal, library feed building,
 * featured caching, service lookups, ad banners and card payment. Each test starts a ContentServer
 * on a free port and points the shared AppServices config at it, so every RestRequest built from
 * the test's service reaches that server. Tasks run synchronously through run, so results and
 * exceptions reach the test directly. Calls that need an account come after signIn, and the
 * server's static paid flag is reset after every test.
 */
package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.appboy.Appboy;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.ServiceException;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.registration.NotValidCCException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import account.UserProfile;
import ads.AdBanner;
import ads.AdPlacement;
import ads.GoogleAdsRepository;
import billing.PaymentDetails;
import billing.PaymentModel;
import books.BookTracker;
import collectiondata.CollectionRepository;
import collectionview.CollectionArticlesViewModel;
import collectionview.CollectionsFeedViewModel;
import collectionview.CollectionsListViewModel;
import config.ConfigFileWriter;
import data.IssueLoader;
import data.IssueRepository;
import db.ArticlesDao;
import db.CatalogDao;
import db.DbHelper;
import document.Article;
import featured.FeaturedViewModel;
import feed.ArticleFeed;
import feed.FeedSection;
import hotspot.Hotspot;
import hotspot.HotzoneInfo;
import hotzone.HotzoneService;
import kotlin.Unit;
import response.Envelope;
import response.Payload;
import results.ResultState;
import services.AppServices;
import session.ServiceInfo;
import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {
    /**
     * Replaced with a fresh instance in the featured test after a stop, so tearDown stops
     * whichever server is current.
     */
    private ContentServer server;
    private Context context;
    /**
     * Unsigned until signIn runs; some tests run the same task before and after signing in to
     * compare the outcomes.
     */
    private Service service;
    private DbHelper db;

    /**
     * Port 0 lets the server take any free port, so its url is read back after start rather than
     * assumed.
     */
    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        context = RuntimeEnvironment.getApplication();
        AppServices.init(context).getConfig().serviceUrl = server.url();
        service = new Service();
        service.serviceId = 1;
        service.setName("Herald Daily");
        db = new DbHelper(context);
    }

    /**
     * The paid flag is static and outlives the server, so it is cleared here; otherwise the
     * payment test's setPaid(true) would carry into later tests.
     */
    @After
    public void tearDown() {
        ContentServer.setPaid(false);
        server.stop();
    }

    /**
     * Posts fixed credentials to auth/SignIn, blocks for the reply, keeps its token as the
     * activation id and makes service the current one; server calls that need an account fail or
     * return nothing before this runs.
     */
    private void signIn() {
        JsonObject credentials = new JsonObject();
        credentials.addProperty("logonName", "reader@example.com");
        credentials.addProperty("password", "reader-pass");
        RestRequest request = new RestRequest(service, "auth/SignIn");
        request.setJsonBody(credentials);
        service.setActivationId(request.execute().blockingGet().getAsJsonObject().get("token").getAsString());
        AppServices.getInstance().getServiceManager().setCurrentService(service);
    }

    /**
     * Calls call() on the test thread, so a task's return value or thrown exception surfaces here,
     * while anything it posts to the main looper still needs an idle.
     */
    private static Object run(BackgroundTask task) throws Exception {
        return task.call();
    }

    /**
     * Id -1 marks a collection not yet on the server; the first run returns the same object with a
     * server id filled in, and the second run sends the new name for that id.
     */
    @Test
    public void newCollectionIsCreatedOnTheServerAndSavedWithItsIdThenRenamed() throws Exception {
        signIn();
        CollectionRepository repository = new CollectionRepository(db);
        Collection collection = new Collection(-1, "Trips");
        assertSame(collection, run(new BackgroundTask(repository, collection)));
        assertNotEquals(-1, collection.id);

        collection.name = "Travel";
        run(new BackgroundTask(repository, collection));
        // The server's list holds two entries, with the renamed one second, while the local table
        // keeps one row.
        JsonArray onServer = new RestRequest(service, "collections").get().blockingGet().getAsJsonArray();
        assertEquals(2, onServer.size());
        assertEquals("Travel", onServer.get(1).getAsJsonObject().get("name").getAsString());
        try (Cursor c = db.getDatabase().rawQuery("SELECT id, name, sync FROM collections", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(collection.id, c.getInt(0));
            // Name and sync state are joined so one assertion shows the row both carries the new
            // name and is marked REMOTE.
            assertEquals("Travel|REMOTE", c.getString(1) + "|" + c.getString(2));
        }
    }


    /**
     * Uploads a 20000-byte file of zeros; unsigned the task yields null, and once signed in the
     * reply echoes the byte count and the owner u1.
     */
    @Test
    public void commentImageIsUploadedWithProgressAndAFailedUploadGivesNull() throws Exception {
        File photo = new File(context.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[20000]);
        AddCommentView view = new AddCommentView(context);
        view.viewModel.service = service;
        assertNull(run(new BackgroundTask(view, Uri.fromFile(photo))));

        signIn();
        JsonObject reply = (JsonObject) run(new BackgroundTask(view, Uri.fromFile(photo)));
        assertEquals(20000, reply.get("size").getAsInt());
        assertEquals("u1", reply.get("owner").getAsString());
        // Progress updates reach the view through the main looper, so it is idled before the bar
        // is read as 100.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, view.uploadProgress.getProgress());
    }

    /**
     * The list task returns the very array it was given; showItems with 2 and 5 brings the list to
     * three items, and running the task again with the first array brings it back to two.
     */
    @Test
    public void collectionListsAndFeedsTakeTheirItems() throws Exception {
        CollectionsListViewModel list = new CollectionsListViewModel();
        JsonArray first = JsonParser.parseString("[{\"id\":1,\"name\":\"A\"},{\"id\":2,\"name\":\"B\"}]").getAsJsonArray();
        assertSame(first, run(new BackgroundTask(list, first)));
        list.showItems(JsonParser.parseString("[{\"id\":3,\"name\":\"C\"}]").getAsJsonArray(), 2, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.items.getValue().size());
        assertEquals("C", list.items.getValue().get(2).name);
        run(new BackgroundTask(list, first));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.items.getValue().size());

        CollectionsFeedViewModel feed = new CollectionsFeedViewModel();
        // The feed task hands back the items array from the wrapping object and marks the feed as
        // loaded.
        JsonArray items = (JsonArray) run(new BackgroundTask(feed, JsonParser.parseString("{\"items\":[1,2]}")));
        assertEquals(2, items.size());
        assertTrue(feed.loaded);
    }

    /**
     * Article a1 sits in both c1 and c2; the model bound to c1 removes only the c1 row and returns
     * Unit, and a null article ends in a NullPointerException.
     */
    @Test
    public void removingAnArticleKeepsItInOtherCollections() throws Exception {
        SQLiteDatabase database = db.getDatabase();
        for (String collection : new String[] {"c1", "c2"}) {
            ContentValues row = new ContentValues();
            row.put("article_id", "a1");
            row.put("collection_id", collection);
            database.insert("articles", null, row);
        }
        assertEquals(Unit.INSTANCE, run(new BackgroundTask(new CollectionArticlesViewModel(new ArticlesDao(db), "c1"), new Article("a1", "Bridge"))));
        try (Cursor c = database.rawQuery("SELECT collection_id FROM articles", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("c2", c.getString(0));
        }
        try {
            run(new BackgroundTask(new CollectionArticlesViewModel(new ArticlesDao(db), "c1"), (Article) null));
            fail();
        } catch (NullPointerException expected) {
        }
    }

    /**
     * The folder has no layout.json at first, so the run throws with the message No data.
     */
    @Test
    public void libraryItemFeedGroupsArticlesBySectionWithTheirTitles() throws Exception {
        File folder = new File(context.getFilesDir(), "hd01");
        folder.mkdirs();
        MyLibraryItem item = new MyLibraryItem("hd01", "2024-03-05", folder);
        try {
            run(new BackgroundTask(item, service));
            fail();
        } catch (RuntimeException expected) {
            assertEquals("No data", expected.getMessage());
        }

        // Four pages: 1 News with a1 and a2, 2 Sports with a3, 3 News with a4, and 4 Ads with no
        // articles.
        String page = "{\"number\":%d,\"name\":\"P%d\",\"size\":{\"width\":800,\"height\":1200},\"section\":\"%s\",\"articles\":[%s]}";
        String layout = "{\"pages\":[" + String.format(page, 1, 1, "News", "{\"articleId\":\"a1\"},{\"articleId\":\"a2\"}") + ","
                + String.format(page, 2, 2, "Sports", "{\"articleId\":\"a3\"}") + "," + String.format(page, 3, 3, "News", "{\"articleId\":\"a4\"}") + ","
                + String.format(page, 4, 4, "Ads", "") + "]}";
        Files.write(new File(folder, "layout.json").toPath(), layout.getBytes(StandardCharsets.UTF_8));
        // Publishing a profile makes u1 the user id copied onto each feed item.
        UserProfile.current().onNext(new UserProfile("u1"));
        // Cleared before the second run, which then builds its pages from the layout.json just
        // written.
        item.layout = null;

        // The issue ref joins cid and date with a slash; pages are keyed by page number, so key 4
        // gives P4.
        ArticleFeed feed = (ArticleFeed) run(new BackgroundTask(item, service));
        assertEquals("hd01/2024-03-05", feed.issueRef);
        assertEquals(4, feed.pages.size());
        assertEquals("P4", feed.pages.get(4).name);
        // Two sections result: News gathers a1, a2 and a4 in page order across pages 1 and 3,
        // Sports holds a3, and Ads yields none since its page has no articles.
        assertEquals(2, feed.sections.size());
        FeedSection news = feed.sections.get(0);
        assertEquals("News", news.title);
        assertEquals(3, news.items.size());
        assertEquals("News", news.items.get(0).sectionTitle);
        assertEquals("a4", news.items.get(2).article.getArticleId());
        assertEquals("u1", news.items.get(0).userId);
        assertEquals("Sports", feed.sections.get(1).items.get(0).sectionTitle);
    }

    /**
     * The first run fetches three items; with the server stopped, the second run still returns the
     * same string, so it came from the stored copy.
     */
    @Test
    public void featuredHotspotIsCachedForAnHourPerHotspot() throws Exception {
        FeaturedViewModel model = new FeaturedViewModel();
        String fetched = (String) run(new BackgroundTask(model, service));
        assertEquals(3, JsonParser.parseString(fetched).getAsJsonObject().getAsJsonArray("items").size());
        server.stop();
        assertEquals(fetched, run(new BackgroundTask(model, service)));

        // A different hotspot finds no usable stored copy, so with the server down the run throws.
        model.hotspot = new Hotspot("hs-library");
        try {
            run(new BackgroundTask(model, service));
            fail();
        } catch (RuntimeException expected) {
        }
        // A new server gets a new port, so the config url has to be set again before the refetch.
        server = ContentServer.start(0);
        AppServices.getInstance().getConfig().serviceUrl = server.url();
        assertEquals(fetched, run(new BackgroundTask(model, service)));
        SharedPreferences prefs = context.getSharedPreferences("FeaturedBy", 0);
        assertEquals("hs-library", prefs.getString("hotspot_id", null));
        // 3,500,000 ms is 58 min 20 s, under the hour of 3,600,000 ms, so the planted old data
        // comes back unfetched.
        prefs.edit().putString("featured_data", "old").putLong("updatedAt", System.currentTimeMillis() - 3_500_000L).commit();
        assertEquals("old", run(new BackgroundTask(model, service)));
        // 3,700,000 ms is past the hour, so the run fetches again and returns the server's data.
        prefs.edit().putLong("updatedAt", System.currentTimeMillis() - 3_700_000L).commit();
        assertEquals(fetched, run(new BackgroundTask(model, service)));
    }



    @Test
    public void serviceCallsFillTheirResults() throws Exception {
        Newspaper hd = new Newspaper();
        hd.cid = "hd01";
        // Given a one-newspaper list, the task returns text naming cid hd01 with its latest date.
        String latest = (String) run(new BackgroundTask(Collections.singletonList(hd), service));
        assertTrue(latest, latest.contains("cid=\"hd01\" date=\"2024-03-05\""));

        // A null string with the service yields the service info, which names the service and asks
        // for authorization.
        ServiceInfo info = (ServiceInfo) run(new BackgroundTask(service, (String) null));
        assertEquals("Herald Daily", info.serviceName);
        assertTrue(info.authorizedRequire);

        HotzoneService hotzone = new HotzoneService();
        // The returned info is also kept on the HotzoneService itself.
        HotzoneInfo zone = (HotzoneInfo) run(new BackgroundTask(hotzone, service));
        assertEquals("City Library|Brought to you by the City Library|Sponsored by Main Street Books", zone.name + "|" + zone.broughtToYouMessage + "|" + zone.sponsoredByMessage);
        assertSame(zone, hotzone.info);
        // Under this name the server answers with an error that reaches the test as
        // ServiceException code 4.
        service.setName("Open Reader");
        try {
            run(new BackgroundTask(new HotzoneService(), service));
            fail();
        } catch (ServiceException expected) {
            assertEquals(4, expected.code);
        }
    }


    @Test
    public void adBannersAreStoredByPlacementAndNoneWhenTheCallFails() throws Exception {
        GoogleAdsRepository ads = new GoogleAdsRepository();
        // Banners come back as a flat list and are also stored by placement, HOME first and then
        // ARTICLE.
        List<AdBanner> banners = (List<AdBanner>) run(new BackgroundTask(service, ads));
        Map<AdPlacement, List<AdBanner>> stored = ads.bannersStore.get();
        // Comparing key arrays checks the order of placements as well as which ones are present.
        assertEquals(Arrays.asList(AdPlacement.HOME, AdPlacement.ARTICLE), Arrays.asList(stored.keySet().toArray()));
        // HOME holds every banner but one, the one being ARTICLE's article-bottom unit.
        assertEquals(banners.size() - 1, stored.get(AdPlacement.HOME).size());
        assertEquals("article-bottom", stored.get(AdPlacement.ARTICLE).get(0).unitId);
        assertEquals(50, stored.get(AdPlacement.HOME).get(0).height);

        // With the server down the run still returns normally and leaves the store empty.
        server.stop();
        run(new BackgroundTask(service, ads));
        assertTrue(ads.bannersStore.get().isEmpty());
    }

    /**
     * Signed in but with billing unpaid, the server refuses: the result's data is false and the
     * last error is ServiceException code 5.
     */
    @Test
    public void cardPaymentIsRefusedUnlessBillingAcceptsAndABadCardNeverGoesOut() throws Exception {
        signIn();
        PaymentModel model = new PaymentModel(service);
        ResultState refused = (ResultState) run(new BackgroundTask(model, new PaymentDetails("102", "4111 1111 1111 1111")));
        assertEquals(Boolean.FALSE, refused.data);
        assertEquals(5, ((ServiceException) model.lastError).code);

        // This number differs from the first only in its last digit and is rejected on the device
        // as NotValidCCException, with no analytics event recorded.
        run(new BackgroundTask(model, new PaymentDetails("102", "4111 1111 1111 1112")));
        assertTrue(model.lastError instanceof NotValidCCException);
        assertTrue(AppServices.getInstance().analytics.events.isEmpty());

        // Once paid, a number written without spaces succeeds and records a single
        // payment_completed event.
        ContentServer.setPaid(true);
        ResultState paid = (ResultState) run(new BackgroundTask(model, new PaymentDetails("102", "4111111111111111")));
        assertTrue(paid.isSuccessful());
        assertEquals(Collections.singletonList(Collections.singletonList("payment_completed")), AppServices.getInstance().analytics.events);
        // The refused result from the first attempt keeps its failed state after later runs.
        assertFalse(refused.isSuccessful());
    }
}
