/*
 * Drives BackgroundTask, whose constructor arguments pick the job. A catalog, offset, catalog id
 * and filter run a paged books query, while an id, date, number and service run a cached content
 * load. AuthCallback is tested for sign-in success and failure through an AuthFlow on a real
 * activity. Book rows are written straight into the store's SQLite table, and the content load
 * talks to a local ContentServer whose URL replaces the configured service URL. Each task runs
 * synchronously through call(), so the assertions see its result at once.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import bookstore.BooksStore;
import cachekeys.CacheKey;
import cachelookup.CacheLookup;
import catalog.BooksCatalog;
import services.AppServices;
import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseCoreTasksTest {
    /**
     * Inserts one book_entity row under catalog c1, setting only the id, title and language.
     */
    private static void book(SQLiteDatabase db, String id, String title, String language) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("catalog_id", "c1");
        v.put("title", title);
        v.put("language", language);
        db.insert("book_entity", null, v);
    }

    @Test
    public void booksTaskResetsAStaleCacheAndQueriesTheCatalogPageByPage() throws Exception {
        AppServices services = AppServices.init(RuntimeEnvironment.getApplication());
        BooksStore store = new BooksStore(RuntimeEnvironment.getApplication(), services.getConfig());
        // Rows go through the store's own database handle, so the catalog reads exactly what the
        // test wrote.
        SQLiteDatabase db = store.database.helper.getDatabase();
        book(db, "b0", "Old", "en");
        NewspaperFilter all = new NewspaperFilter();
        // The first query on this store resets its cache. The row inserted before it is gone from
        // the result, and the reset time is saved in preferences as a positive value.
        assertTrue(((BookPagedResult) new BackgroundTask(new BooksCatalog(store), 0, "c1", all).call()).titles.isEmpty());
        assertTrue(store.preferences.prefs.getLong("books_reset_cache_time", 0) > 0);

        // 25 new rows titled T00 to T24. Every fifth one (i = 0, 5, 10, 15, 20) is French and the
        // rest are English.
        for (int i = 0; i < 25; i++) book(db, "b" + (i + 1), String.format("T%02d", i), i % 5 == 0 ? "fr" : "en");
        BookPagedResult first = (BookPagedResult) new BackgroundTask(new BooksCatalog(store), 0, "c1", all).call();
        // Pages hold 20 titles. Offset 0 returns T00 to T19 with nextOffset 20, and offset 20
        // returns the last 5 with nextOffset -1 marking the end.
        assertEquals(20, first.titles.size());
        assertEquals(20, first.nextOffset);
        BookPagedResult rest = (BookPagedResult) new BackgroundTask(new BooksCatalog(store), 20, "c1", all).call();
        assertEquals("[T20, T21, T22, T23, T24]", rest.titles.toString());
        assertEquals(-1, rest.nextOffset);
        NewspaperFilter french = new NewspaperFilter();
        // The language filter keeps only the five French titles, in title order.
        french.language = "fr";
        assertEquals("[T00, T05, T10, T15, T20]", ((BookPagedResult) new BackgroundTask(new BooksCatalog(store), 0, "c1", french).call()).titles.toString());
    }

    @Test
    public void cacheTaskLoadsOnceThenKeepsItsCopyWhileTheServerHasNothingNewer() throws Exception {
        // Port 0 lets the server pick a free port. The finally block stops the server even when an
        // assertion fails.
        ContentServer server = ContentServer.start(0);
        try {
            AppServices.init(RuntimeEnvironment.getApplication()).getConfig().serviceUrl = server.url();
            Service service = new Service();
            service.setName("Herald Daily");
            JsonElement loaded = (JsonElement) new BackgroundTask("wk02", "2024-03-02", 1, service).call();
            assertEquals("wk02", loaded.getAsJsonObject().get("cid").getAsString());
            // The cache entry under the same id, date and number records the lastModified value
            // the server put in the body.
            long modified = CacheLookup.find(new CacheKey("wk02", "2024-03-02", 1), service).lastModified;
            assertEquals(loaded.getAsJsonObject().get("lastModified").getAsLong(), modified);
            // The second call returns the very same JsonElement instance, so the cached copy was
            // reused and no new load was parsed.
            assertTrue(loaded == new BackgroundTask("wk02", "2024-03-02", 1, service).call());
        } finally {
            server.stop();
        }
    }

    @Test
    public void signInStoresTheAccountOrShowsTheError() {
        AppServices services = AppServices.init(RuntimeEnvironment.getApplication());
        Service service = new Service();
        service.setName("Herald Daily");
        // The current service's user info supplies the email that a successful sign-in stores as
        // the account.
        service.userInfo = new UserInfo("{\"email\":\"reader@example.com\"}");
        services.getServiceManager().setCurrentService(service);
        Activity activity = Robolectric.buildActivity(ui.BaseActivity.class).setup().get();
        AuthFlow flow = new AuthFlow(activity, new DialogFactory());

        // A failure with a null message shows a dialog with the app's generic authorization error
        // string.
        new AuthCallback(flow, "google").onFailure(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(com.pressreader.lethbridgeherald.R.string.error_user_authorization), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        // A successful callback clears the pending session user, stores the email under the
        // provider key and finishes the activity.
        flow.session.user = "pending";
        new AuthCallback(flow, "google").onSuccess("token", false);
        assertEquals("reader@example.com", flow.accountStore.prefs.getString("google", null));
        assertNull(flow.session.user);
        assertTrue(activity.isFinishing());

        // With the activity finishing, a failure with a message shows no new dialog, so the latest
        // one, already dismissed, is not showing.
        new AuthCallback(flow, "google").onFailure("Denied");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
