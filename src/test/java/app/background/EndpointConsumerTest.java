/*
 * Checks EndpointConsumer, built from a key string and a kind number that picks what accept does
 * with its value. Kind 1 appends the article under the key to PendingArticles, 2 publishes a
 * PagesSelectedEvent, 3 publishes an ItemStatusEvent carrying the key, and kind 0 with a throwable
 * logs it at error level using the key as tag. getApiEndpoint swaps the host for the key.
 */
package app.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.Uri;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import document.Article;
import downloads.DownloadItem;
import events.EventBus;
import io.reactivex.observers.TestObserver;
import library.ItemStatusEvent;
import reading.PagesSelectedEvent;
import session.PendingArticles;

@RunWith(RobolectricTestRunner.class)
public class EndpointConsumerTest {
    @Test
    public void eachKindDeliversItsValue() throws Exception {
        Article article = new Article("a1", "Bridge");
        new EndpointConsumer("hd01", 1).accept(article);
        PendingArticles.Entry entry = PendingArticles.items.get(PendingArticles.items.size() - 1);
        assertEquals("hd01", entry.key);
        assertSame(article, entry.article);

        // Subscribed before the accepts below so both observers record the events they publish.
        TestObserver<PagesSelectedEvent> pages = EventBus.listen(PagesSelectedEvent.class).test();
        TestObserver<ItemStatusEvent> status = EventBus.listen(ItemStatusEvent.class).test();
        new EndpointConsumer("hd01", 2).accept(new int[] {3, 4});
        DownloadItem item = new DownloadItem();
        new EndpointConsumer("wk02", 3).accept(item);
        assertArrayEquals(new int[] {3, 4}, pages.values().get(0).pages);
        assertSame(item, status.values().get(0).item);
        assertEquals("wk02", status.values().get(0).key);

        new EndpointConsumer("Sync", 0).accept(new IllegalStateException("lost"));
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("Sync").get(0);
        assertEquals(Log.ERROR, logged.type);
        assertEquals("lost", logged.msg);
    }

    @Test
    public void brazeCallsGoToTheGivenEndpoint() {
        // The host becomes the given string while scheme, path and query are kept.
        Uri api = new EndpointConsumer("sdk.example.test", 0).getApiEndpoint(Uri.parse("https://sdk.iad-01.braze.com/api/v3/data?x=1"));
        assertEquals("https://sdk.example.test/api/v3/data?x=1", api.toString());
    }
}
