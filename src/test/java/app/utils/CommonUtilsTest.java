/*
 * Tests the Kotlin top-level helpers in CommonUtilsKt. They cover binding a DataResult to a
 * LoadingStatusView, duration, query string, URL and placeholder text helpers, checks on Tweet
 * objects, binding a newspaper thumbnail, and resetting a dialog's drag layout. Most checks trace
 * one input to one exact output.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core.DataResult;
import app.payment.DialogController;
import app.payment.DialogControllerTest;
import navigation.Navigator;
import tk.MediaEntity;
import tk.Tweet;
import tk.TweetEntities;
import tk.User;
import ui.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Summarises the view as one string: "hidden", or "loading"/"error" depending on whether child
     * 0 is visible, then the message text or "-" when it is hidden, plus " retry" when the button
     * shows. It assumes child 1 is the message TextView.
     */
    private static String shown(LoadingStatusView view) {
        if (view.getVisibility() != View.VISIBLE) return "hidden";
        TextView message = (TextView) view.getChildAt(1);
        return (view.getChildAt(0).getVisibility() == View.VISIBLE ? "loading " : "error ")
                + (message.getVisibility() == View.VISIBLE ? message.getText() : "-") + (view.getButton().getVisibility() == View.VISIBLE ? " retry" : "");
    }

    @Test
    public void loadingStatusFollowsTheResult() {
        LoadingStatusView view = new LoadingStatusView(context, null);
        // Loading without data shows the loading form with the given message.
        CommonUtilsKt.showLoadingStatus(new DataResult.Loading<>(), view, "Loading…");
        assertEquals("loading Loading…", shown(view));
        // The error's own text is shown even though the message argument is null; with true as the
        // second argument the retry button appears.
        CommonUtilsKt.showLoadingStatus(new DataResult.Error<>("Offline", true), view, null);
        assertEquals("error Offline retry", shown(view));
        // Loading that already holds data ("old") hides the status view entirely.
        CommonUtilsKt.showLoadingStatus(new DataResult.Loading<>("old"), view, "Loading…");
        assertEquals("hidden", shown(view));
        // A null view must be accepted without throwing.
        CommonUtilsKt.showLoadingStatus(new DataResult.Loading<>(), null, "x");

        // An empty successful list shows the empty message in the non-loading form, with no retry
        // button; with a null message the view is hidden.
        CommonUtilsKt.showLoadingOrEmptyStatus(new DataResult.Success<>(Collections.emptyList()), view, null, "Nothing saved");
        assertEquals("error Nothing saved", shown(view));
        CommonUtilsKt.showLoadingOrEmptyStatus(new DataResult.Success<>(Collections.emptyList()), view, null, null);
        assertEquals("hidden", shown(view));

        // The last argument 0 keeps the loading message, while 2 hides it, shown as "-".
        CommonUtilsKt.showLoadingStatusNoMessage(new DataResult.Loading<>(), view, "Saving", 0);
        assertEquals("loading Saving", shown(view));
        CommonUtilsKt.showLoadingStatusNoMessage(new DataResult.Loading<>(), view, "Saving", 2);
        assertEquals("loading -", shown(view));
    }

    @Test
    public void textAndUrlHelpers() {
        // 3,725,400 ms is 1 h 2 min 5.4 s and prints as "1:02:05", dropping the fraction; 125,000
        // ms is 2 min 5 s and has no hour part.
        assertEquals("1:02:05", CommonUtilsKt.formatDuration(3_725_400L));
        assertEquals("2:05", CommonUtilsKt.formatDuration(125_000L));
        // Pieces split on '&': x=1 gives 1, a bare y gives an empty value, z=a=b ends up with an
        // empty value, =b gives an empty key with value b, and the trailing empty piece adds
        // nothing.
        assertEquals("{=b, x=1, y=, z=}", CommonUtilsKt.parseQueryString("x=1&y&z=a=b&=b&", false).toString());
        // With true, decoding happens after splitting, so the encoded %26 stays inside the value
        // as '&'.
        assertEquals("{a b=c&d}", CommonUtilsKt.parseQueryString("a%20b=c%26d", true).toString());
        // The space and the reserved '*' and '+' are percent-encoded, while the unreserved '~' is
        // kept as it is.
        assertEquals("a%20b~%2A%2B", CommonUtilsKt.encodeRfc3986("a b~*+"));
        assertEquals("", CommonUtilsKt.urlDecode(null));
        assertEquals("$[0].id.", CommonUtilsKt.buildJsonPath(3, new int[] {1, 3, 4}, new String[] {null, "id", null}, new int[] {0, 0, 0}));
        Map<String, String> values = new LinkedHashMap<>();
        values.put("{a}", "{b}");
        values.put("{b}", "B");
        // LinkedHashMap keeps insertion order, so "{a}" is first replaced by "{b}", and the later
        // "{b}" replacement then turns both into "B".
        assertEquals("B B", CommonUtilsKt.replaceAllPlaceholders("{a} {b}", values));
        // An empty handle falls back to the name twitter_unknown, and the '^' in the ref_src value
        // is encoded as %5E.
        assertEquals("https://twitter.com/twitter_unknown?ref_src=twsrc%5Etwitterkit", CommonUtilsKt.buildTwitterUrl(""));
        assertTrue(CommonUtilsKt.toUnmodifiableList(null).isEmpty());
        assertEquals(Arrays.asList(1), CommonUtilsKt.toUnmodifiableList(Arrays.asList(1)));

        // In "Next [arrow]" the token starts at index 5 and ends at the text length 12; one
        // ImageSpan covers exactly that range.
        Spanned arrow = (Spanned) CommonUtilsKt.createArrowText(context, "Next [arrow]", 0, 4);
        ImageSpan[] spans = arrow.getSpans(0, arrow.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(5, arrow.getSpanStart(spans[0]));
        assertEquals(12, arrow.getSpanEnd(spans[0]));
        // Text without the token comes back unchanged as a plain String, and null becomes "".
        assertEquals("Next", CommonUtilsKt.createArrowText(context, "Next", 0, 4));
        assertEquals("", CommonUtilsKt.createArrowText(context, null, 0, 4));
    }

    @Test
    public void tweetChecks() {
        Tweet tweet = new Tweet();
        tweet.id = 7;
        // A tweet counts as having a valid author only once it has a user with a screen name; a
        // null tweet is false.
        assertFalse(CommonUtilsKt.hasValidAuthor(tweet));
        tweet.user = new User();
        tweet.user.screenName = "herald";
        assertTrue(CommonUtilsKt.hasValidAuthor(tweet));
        assertFalse(CommonUtilsKt.hasValidAuthor(null));

        // A tweet only counts as a quote without media when it has a quoted status and its
        // entities carry no media.
        assertFalse(CommonUtilsKt.isQuoteWithoutMedia(tweet));
        tweet.quotedStatus = new Tweet();
        assertTrue(CommonUtilsKt.isQuoteWithoutMedia(tweet));
        tweet.entities = new TweetEntities();
        tweet.entities.media = Collections.singletonList(new MediaEntity());
        assertFalse(CommonUtilsKt.isQuoteWithoutMedia(tweet));
    }

    @Test
    public void viewHelpers() {
        ThumbnailView thumbnail = new ThumbnailView(context, null);
        // The four flags given here are expected to hide the title and download views and show the
        // date.
        CommonUtilsKt.bindNewspaperThumbnail(thumbnail, new HubItem.Newspaper(false, true, false, true));
        assertEquals(View.GONE, thumbnail.title.getVisibility());
        assertEquals(View.VISIBLE, thumbnail.date.getVisibility());
        assertEquals(View.GONE, thumbnail.download.getVisibility());

        // visible() attaches the activity window, so the pushed dialog gets a laid-out view.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();
        DialogController dialog = new DialogController();
        DialogControllerTest.Form form = new DialogControllerTest.Form();
        dialog.child = form;
        Navigator.getInstance().push(activity.getDialogRouter(), dialog, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drag state is made nonzero (40 + 50 + 30) so the reset can be seen bringing the sum back
        // to 0.
        dialog.touchOffset.set(40, 50);
        dialog.touchDelta = 30;
        // Called with the child form, which must reach its parent DialogController to reset it.
        CommonUtilsKt.resetDialogLayout(form);
        assertEquals(0, dialog.touchOffset.x + dialog.touchOffset.y + dialog.touchDelta);
        // The reset also asks for a new layout of the dialog content.
        assertTrue(dialog.dialogContent.isLayoutRequested());
    }
}
