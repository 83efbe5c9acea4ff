/*
 * Tests the top-level Kotlin helpers in AppUtilsKt under Robolectric, using the application
 * context as the shared fixture. Each test calls a helper directly and checks what it does:
 * callbacks recorded into lists, dialog buttons clicked through the shadow API, entries in the
 * notification listener registry, values pushed through the state hub's subjects, and the loader
 * objects or URLs returned for image requests. Several tests write to process-wide singletons
 * (Listeners.registry, AppStateHub.sharedInstance, the AppServices config), so each test sets the
 * values it reads instead of relying on defaults.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.pressreader.lethbridgeherald.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.state.AppStateHub;
import core.Holder;
import images.ImageRequest;
import images.PdfSource;
import images.Source;
import kotlin.Unit;
import loaders.PdfLoader;
import notifications.Event;
import notifications.Listeners;
import notifications.NotificationCenter;
import sdk.odyssey.OdysseyCore;
import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    /**
     * Robolectric's application context; every helper here that needs resources resolves them
     * against it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * doOnLaidOut must not call back for a view that was never laid out. The first layout fires
     * the callback once, and a second layout does not fire it again, so the listener is one-shot.
     * Once the view has been laid out, a new registration runs at once, which is why the count
     * goes from 1 to 2 without another layout pass.
     */
    @Test
    public void laidOutRunsAtOnceOrAfterTheNextLayoutOnce() {
        View view = new View(context);
        List<View> seen = new ArrayList<>();
        AppUtilsKt.doOnLaidOut(view, v -> { seen.add(v); return Unit.INSTANCE; });
        assertTrue(seen.isEmpty());
        view.layout(0, 0, 10, 10);
        // A second pass with a different size checks the one-shot behaviour: seen must still hold
        // a single entry.
        view.layout(0, 0, 20, 20);
        assertEquals(1, seen.size());
        AppUtilsKt.doOnLaidOut(view, v -> { seen.add(v); return Unit.INSTANCE; });
        assertEquals(2, seen.size());
    }

    @Test
    public void lookupsAndComparisons() {
        // 0xFFFFFFFF is opaque white as an ARGB int, which is -1 when read as a signed int.
        assertEquals(0xFFFFFFFF, AppUtilsKt.getColorCompat(context, R.color.white));
        // isGreater is strict, so 1 against 1 is false, and a null left operand counts as not
        // greater instead of throwing.
        assertTrue(AppUtilsKt.isGreater(2, 1));
        assertFalse(AppUtilsKt.isGreater(1, 1));
        assertFalse(AppUtilsKt.isGreater(null, 1));
        ResourceHelper resources = new ResourceHelper(context);
        assertEquals("Newspaper", resources.getString(R.string.app_name));
        // The test compares against the platform's own value, so it holds on any SDK level
        // Robolectric emulates.
        assertEquals(context.getResources().getInteger(android.R.integer.config_shortAnimTime), resources.getInteger(android.R.integer.config_shortAnimTime));

        // With the first flag true, positions that match the predicate take the full span count (3
        // here) and the rest take 1. With the flag false, every position takes 1 even when the
        // predicate matches.
        GridLayoutManager.SpanSizeLookup tablet = AppUtilsKt.spanSizeLookup(true, position -> position == 0, 3);
        assertEquals(3, tablet.getSpanSize(0));
        assertEquals(1, tablet.getSpanSize(1));
        assertEquals(1, AppUtilsKt.spanSizeLookup(false, position -> true, 3).getSpanSize(0));
    }

    @Test
    public void notificationsReachTheirListenersUntilRemoved() {
        List<Object> payloads = new ArrayList<>();
        List<Event<Object>> events = new ArrayList<>();
        // The listener goes straight into the static registry under the name it listens for. It is
        // wrapped in an ArrayList so the registry holds a modifiable list.
        Listeners.registry.put("saved", new ArrayList<>(Collections.singletonList(e -> { payloads.add(e.payload); events.add(e); return Unit.INSTANCE; })));
        AppUtilsKt.postNotification(NotificationCenter.INSTANCE, "saved", "a1");
        assertEquals(Collections.singletonList("a1"), payloads);
        assertEquals("saved", events.get(0).name);
        // The listener saw "a1" during delivery, but the event's payload field is null afterwards,
        // so a listener must copy what it needs before returning.
        assertNull(events.get(0).payload);
        // After removal, posting under the same name reaches no listener, so the payload count
        // stays at one.
        AppUtilsKt.removeNotification(NotificationCenter.INSTANCE, "saved");
        AppUtilsKt.postNotification(NotificationCenter.INSTANCE, "saved", "a2");
        assertEquals(1, payloads.size());
    }

    @Test
    public void errorDialogButtonsAndCancelRunTheirActions() {
        List<String> ran = new ArrayList<>();
        ErrorEvent event = new ErrorEvent("Offline", "No connection", new ErrorAction("Retry", () -> ran.add("retry")), new ErrorAction("Close", () -> ran.add("close")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // On a live activity, showDialog builds an AlertDialog whose positive and negative buttons
        // run the matching ErrorAction runnables.
        AppUtilsKt.showDialog(event, activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppUtilsKt.showDialog(event, activity);
        // Cancelling the dialog also runs the negative action, which is why "close" appears twice.
        // Idling the main looper flushes the cancel callback before the list is checked.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[retry, close, close]", ran.toString());

        // Once the activity is finishing, showDialog shows nothing new. The latest dialog is still
        // the second one, carrying "No connection" and not the new event's empty message.
        activity.finish();
        AppUtilsKt.showDialog(new ErrorEvent("Later", "", event.positiveAction, event.negativeAction), activity);
        assertEquals("No connection", ((android.widget.TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void valueTypesCompareByContent() {
        Runnable r = () -> { };
        // Equality goes by field: the same runnable instance r on both sides gives equal events,
        // and two null runnables also compare equal.
        assertEquals(new ErrorEvent("t", "m", new ErrorAction("a", r), new ErrorAction("b", null)), new ErrorEvent("t", "m", new ErrorAction("a", r), new ErrorAction("b", null)));
        assertEquals(new ErrorAction("a", r).hashCode(), new ErrorAction("a", r).hashCode());
        // A separate empty lambda is a different object, so runnables are compared by identity,
        // not by behaviour.
        assertNotEquals(new ErrorAction("a", r), new ErrorAction("a", () -> { }));
        // ErrorResult equality works with a null value and fails when the wrapped values differ.
        assertEquals(new ErrorResult<>(null), new ErrorResult<>(null));
        assertNotEquals(new ErrorResult<>("x"), new ErrorResult<>("y"));

        // The hub's subjects return the last value pushed, including a Holder that wraps null.
        AppStateHub.sharedInstance.errorSubject.onNext(new Holder<>(null));
        AppStateHub.sharedInstance.enabledSubject.onNext(false);
        assertNull(AppStateHub.sharedInstance.errorSubject.getValue().value);
        assertFalse(AppStateHub.sharedInstance.enabledSubject.getValue());
    }

    @Test
    public void imagesLoadFromTheirPdfWhenItIsThereElseFromTheServer() {
        // A loopback base URL makes the expected strings predictable, because the server branch
        // returns the URL string itself.
        AppServices.init(context).getConfig().serviceUrl = "http://127.0.0.1:9";
        ImageRequest request = new ImageRequest("hd01/2024-03-05/1", 300, 400);
        OdysseyCore core = new OdysseyCore();
        // Without a source, the loader is base + "/images/" + request id + width and height.
        // createLoaderWithLog adds scale as one more parameter, 2 here.
        assertEquals("http://127.0.0.1:9/images/hd01/2024-03-05/1?width=300&height=400", AppUtilsKt.createLoader(core, request));
        assertEquals("http://127.0.0.1:9/images/hd01/2024-03-05/1?width=300&height=400&scale=2", AppUtilsKt.createLoaderWithLog(core, request, 2));
        request.source = new Source();
        // A PDF source whose file is null still falls back to the URL string.
        request.source.pdf = new PdfSource(null);
        assertTrue(AppUtilsKt.createLoader(core, request) instanceof String);
        // Once the PDF source has a file, createLoaderWithLog returns a PdfLoader bound to this
        // same request.
        request.source.pdf = new PdfSource(new File("1.pdf"));
        assertEquals(request, ((PdfLoader) AppUtilsKt.createLoaderWithLog(core, request, 2)).request);
        // A null core makes createLoader fall back to the URL string even though a PDF file is
        // set.
        assertTrue(AppUtilsKt.createLoader(null, request) instanceof String);
    }
}
