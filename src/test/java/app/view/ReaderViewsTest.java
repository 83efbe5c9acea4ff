/*
 * Robolectric tests for reader views. They cover the long-press menu of ArticleText, month and
 * year navigation in CalendarView, the clear button and search callbacks of SearchView, the expand
 * and collapse animations and completion analytics of VideoView, and how VideoWebView routes
 * touches between a video and the page. Before each test a new activity is built and
 * AppServices.init is called with it; the config and analytics later read through
 * AppServices.getInstance() come from that setup.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.view.ArticleText;
import com.evsanor.pressreader.android.view.CalendarView;
import com.evsanor.pressreader.android.view.SearchView;
import com.evsanor.pressreader.android.view.VideoView;
import com.evsanor.pressreader.android.view.VideoWebView;
import com.pressreader.lethbridgeherald.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import la.ArticlePath;
import services.AppServices;
import ui.BaseActivity;
import xc.Article;
import xc.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class ReaderViewsTest {
    private BaseActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppServices.init(activity);
    }

    private PopupWindow popup() {
        // Robolectric keeps track of the most recently shown PopupWindow for the application.
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    /** Long-presses the first word of the text and returns the menu that opens. */
    private ListView longPress(ArticleText text) {
        // obtain(downTime, eventTime, action, x, y, metaState): a down event at (0, 0) puts the
        // press on the first character, so the long click selects the first word.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        text.textView.dispatchTouchEvent(down);
        text.textView.performLongClick();
        return (ListView) popup().getContentView();
    }

    private static boolean highlighted(TextView view) {
        // Any BackgroundColorSpan across the text counts as highlighted; the text must be
        // Spannable for the cast to work.
        return ((Spannable) view.getText()).getSpans(0, view.length(), BackgroundColorSpan.class).length > 0;
    }

    @Test
    public void articleMenuCopiesSelectsAllAndSharesTheSelection() {
        TextView view = new TextView(activity);
        ((ViewGroup) activity.findViewById(R.id.main_container)).addView(view);
        ArticleText text = new ArticleText(view);
        text.setText("Council votes today");

        ListView menu = longPress(text);
        // Three items: position 0 copies, 1 selects all, 2 shares. Selecting the first word
        // highlights it.
        assertEquals(3, menu.getAdapter().getCount());
        assertTrue(highlighted(view));
        // Copy puts only the selected word "Council" on the clipboard, closes the menu and removes
        // the highlight.
        menu.performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Council", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(popup().isShowing());
        assertFalse(highlighted(view));

        menu = longPress(text);
        // Select all widens the selection to the whole text and leaves the menu open.
        menu.performItemClick(null, 1, 1);
        assertEquals("Council votes today", ArticleText.selectedTextOf(text));
        assertTrue(popup().isShowing());

        menu = longPress(text);
        menu.performItemClick(null, 2, 2);
        // Share starts a chooser whose wrapped EXTRA_INTENT carries the selected word as
        // EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Council", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(popup().isShowing());

        // With sharing disabled in the config, the menu has only two items.
        AppServices.getInstance().getConfig().articleSettings.shareDisabled = true;
        assertEquals(2, longPress(text).getAdapter().getCount());
    }


    private static View cell(CalendarView calendar, int index) {
        // The calendar grid has 3 cells per row, so index 3 is row 1, column 0, and index 2 is row
        // 0, column 2.
        TableRow row = (TableRow) calendar.table.getChildAt(index / 3);
        return row.getChildAt(index % 3);
    }

    @Test
    public void calendarMovesByPeriodAndPicksMonthAndYear() {
        CalendarView calendar = new CalendarView(activity);
        calendar.selectedDate.year = 2024;
        // Months are zero-based: going back from month 0 of 2024 gives month 11 of 2023, and two
        // steps forward give month 1 of 2024.
        calendar.selectedDate.month = 0;
        calendar.showViewType(calendar.table, CalendarView.ViewType.DAYS);
        calendar.previous.performClick();
        assertEquals(2023, calendar.selectedDate.year);
        assertEquals(11, calendar.selectedDate.month);
        calendar.next.performClick();
        calendar.next.performClick();
        assertEquals(2024, calendar.selectedDate.year);
        assertEquals(1, calendar.selectedDate.month);

        // Clicking the title switches to the month grid; cell 2 picks month 2 and returns to the
        // day view.
        calendar.title.performClick();
        cell(calendar, 2).performClick();
        assertEquals(2, calendar.selectedDate.month);
        assertEquals(CalendarView.ViewType.DAYS, calendar.viewType);

        calendar.title.performClick();
        // In the month view next moves a whole year, 2024 to 2025; another title click shows the
        // 12-year range 2016 to 2027, where cell 3 is 2016 + 3 = 2019, and picking a year returns
        // to the month view.
        calendar.next.performClick();
        assertEquals(2025, calendar.selectedDate.year);
        calendar.title.performClick();
        assertEquals("2016 - 2027", calendar.title.getText().toString());
        cell(calendar, 3).performClick();
        assertEquals(2019, calendar.selectedDate.year);
        assertEquals(CalendarView.ViewType.MONTHS, calendar.viewType);
    }



    @Test
    public void searchBoxShowsClearOnlyWithQueryAndNoProgressAndSearchesOnIme() {
        SearchView search = new SearchView(activity);
        List<String> heard = new ArrayList<>();
        search.setListener(new SearchView.Listener() {
            @Override
            public void onQueryChanged(String query) {
                heard.add(query);
            }

            @Override
            public void onSearch() {
                heard.add("search");
            }
        });
        // Setting text fires onQueryChanged("bridge") and shows the clear button.
        search.searchInput.setText("bridge");
        assertEquals(View.VISIBLE, search.searchClose.getVisibility());
        // While progress shows, the clear button is hidden even though there is a query.
        search.setProgressVisible(true);
        assertEquals(View.GONE, search.searchClose.getVisibility());
        search.setProgressVisible(false);
        // The IME search action fires onSearch, and the clear click then empties the query, giving
        // a final onQueryChanged("").
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.searchClose.performClick();
        assertEquals(View.GONE, search.searchClose.getVisibility());
        assertEquals(Arrays.asList("bridge", "search", ""), heard);
    }

    @Test
    public void videoGrowsToTargetAndBackAndReportsCompletion() {
        FrameLayout parent = new FrameLayout(activity);
        VideoView video = new VideoView(activity, new ArticlePath("hd01", "2024-03-05", "a1"), false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 100);
        params.leftMargin = 40;
        params.topMargin = 20;
        parent.addView(video, params);

        // Halfway to a 1000x600 target the width is 200 + (1000 − 200) × 0.5 = 600 and the left
        // margin is 40 + (0 − 40) × 0.5 = 20.
        ValueAnimator expand = video.expand(new Point(1000, 600));
        expand.setCurrentFraction(0.5f);
        assertEquals(600, params.width);
        assertEquals(20, params.leftMargin);
        expand.end();
        assertEquals(Arrays.asList(1000, 600, 0, 0), Arrays.asList(params.width, params.height, params.leftMargin, params.topMargin));
        // Collapsing must restore the original 200x100 size and 40, 20 margins, so they are kept
        // from before the expand.
        video.collapse(new Point(1000, 600)).end();
        assertEquals(Arrays.asList(200, 100, 40, 20), Arrays.asList(params.width, params.height, params.leftMargin, params.topMargin));

        // The completion callback logs a media "complete" event with the article path's three
        // parts; it must be the first event recorded in this test.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(Arrays.asList("media", MediaItem.Type.video, "complete", "hd01", "2024-03-05", "a1"),
                AppServices.getInstance().analytics.events.get(0));
    }

    /** A view that notes where the touches it gets land. */
    private static View recorder(Context context, List<String> touches, String name) {
        // Consumes every touch and logs its name with the whole-number coordinates it received.
        return new View(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent e) {
                touches.add(name + (int) e.getX() + "," + (int) e.getY());
                return true;
            }
        };
    }

    @Test
    public void touchesInTheVideoGoToItShiftedAndOthersToThePageUnlessFullscreen() {
        List<String> touches = new ArrayList<>();
        VideoWebView web = new VideoWebView(activity, recorder(activity, touches, "page "));
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(200, 100);
        params.leftMargin = 40;
        params.topMargin = 20;
        web.showVideo(recorder(activity, touches, "video "), params);
        // Child 2 is the overlay that receives touches and passes them on.
        View overlay = web.getChildAt(2);

        // (50, 30) falls inside the video box from 40 to 240 across and 20 to 120 down, and the
        // video gets it shifted by the margins as 10, 10.
        MotionEvent inside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 30, 0);
        inside.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        overlay.onTouchEvent(inside);
        web.setFullscreen(true);
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0);
        outside.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        overlay.onTouchEvent(outside);
        // Exactly two records are expected, so the touch at (300, 300) made while fullscreen
        // reaches neither view.
        assertEquals(Arrays.asList("video 10,10", "page 50,30"), touches);
    }
}
