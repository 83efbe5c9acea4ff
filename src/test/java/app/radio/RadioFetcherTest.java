/*
 * Robolectric test of RadioFetcher against a local ContentServer. It checks that issue radio for
 * one newspaper is parsed into tracks and delivered on the main thread, and that a failing request
 * surfaces as a ServiceException with the server's code. await() polls the observer while draining
 * the main looper, because results only arrive once queued main-thread work runs.
 */
package app.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import content.NewspaperRadio;
import io.reactivex.observers.TestObserver;
import local.LocalSettings;
import network.ApiClient;
import services.AppServices;
import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class RadioFetcherTest {
    private static <T> TestObserver<T> await(TestObserver<T> observer) throws InterruptedException {
        // Up to 200 rounds of 20ms, about four seconds, stopping at the first value or error.
        for (int i = 0; i < 200 && observer.valueCount() + observer.errorCount() == 0; i++) {
            Thread.sleep(20);
            // Work delivered on the main thread reaches the observer only when the looper is
            // drained.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }

    @Test
    public void issueRadioIsParsedAndDeliveredOnTheMainThread() throws Exception {
        ContentServer server = ContentServer.start(0);
        try {
            AppServices.init(RuntimeEnvironment.getApplication()).getConfig().serviceUrl = server.url();
            Service service = new Service();
            service.setName("Herald Daily");
            RadioFetcher fetcher = new RadioFetcher(new ApiClient(), new LocalSettings());
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            List<Thread> threads = new ArrayList<>();

            // The thread that receives the success is recorded, so the test can check that it is
            // the main looper's thread.
            NewspaperRadio radio = await(fetcher.fetchNewspaperRadio("hd01", day.parse("2024-03-05"), service).doOnSuccess(r -> threads.add(Thread.currentThread())).test()).values().get(0);
            assertEquals(2, radio.tracks.size());
            assertEquals("Weather", radio.tracks.get(1).title);
            assertEquals(184, radio.tracks.get(0).seconds);
            assertEquals("hd01", radio.cid);
            assertEquals(Looper.getMainLooper().getThread(), threads.get(0));

            // Requesting "wk02" without a service fails, and the error carries code 4.
            Throwable error = await(fetcher.fetchNewspaperRadio("wk02", day.parse("2024-03-02"), null).test()).errors().get(0);
            assertEquals(4, ((ServiceException) error).code);
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }
}
