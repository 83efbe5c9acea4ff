/*
 * Robolectric tests that build the book-detail label views, the catalogue row view, Period lookups
 * and an unexecuted Glide request from the application context, then check the styling, scroll
 * state, labels and timeout they come up with. The tests share only the context field and do not
 * depend on each other's order.
 */
package com.evsanor.pressreader.android.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.evsanor.pressreader.android.core.Period;
import com.pressreader.lethbridgeherald.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BooksPeriodGlideTest {
    /**
     * Robolectric's application gives every view built here the app's real resources, so expected
     * colours and sizes are read from the same resource ids.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void authorAndSeriesLabelsAreCentredWithATintedChevron() {
        // With a null attribute set, no layout XML styles the view, so colour, gravity and chevron
        // must all come from the view's own constructor.
        TextView author = new BookAuthorTextView(context, null);
        assertEquals(ContextCompat.getColor(context, R.color.book_details_author_title), author.getCurrentTextColor());
        assertEquals(Gravity.CENTER, author.getGravity());
        // getCompoundDrawables returns left, top, right, bottom, so index 2 checks that the
        // chevron sits to the right of the text.
        assertNotNull(author.getCompoundDrawables()[2]);
        // getDimensionPixelOffset truncates the dimension to whole pixels, which matches the int
        // value the padding is stored as.
        assertEquals(context.getResources().getDimensionPixelOffset(R.dimen.book_details_author_compound_drawable_padding), author.getCompoundDrawablePadding());
        // The series label is only checked for its colour and right-hand chevron, not for gravity
        // or padding.
        TextView series = new BookSeriesTextView(context);
        assertEquals(ContextCompat.getColor(context, R.color.book_details_series_title), series.getCurrentTextColor());
        assertNotNull(series.getCompoundDrawables()[2]);
    }

    @Test
    public void genreChipHasItsPaddingAndBackground() {
        TextView genre = new BookCategoryTextView(context);
        int h = context.getResources().getDimensionPixelOffset(R.dimen.book_details_genre_horizontal_padding);
        assertEquals(h, genre.getPaddingLeft());
        assertEquals(h, genre.getPaddingRight());
        assertEquals(context.getResources().getDimensionPixelOffset(R.dimen.book_details_genre_vertical_padding), genre.getPaddingTop());
        assertNotNull(genre.getBackground());
    }

    @Test
    public void catalogueRowKeepsItsScrollState() {
        BooksListItemView row = new BooksListItemView(context);
        assertFalse(row.getBooksRowView().isNestedScrollingEnabled());
        // The title appearance (20sp) replaces the layout's text style.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics()),
                ((TextView) row.findViewById(R.id.section_name)).getTextSize(), 0.01f);
        // The saved state is available only while a layout manager is attached; once it is
        // removed, getRecyclerState gives null, so callers must handle null.
        assertNotNull(row.getRecyclerState());
        row.getBooksRowView().setLayoutManager(null);
        assertNull(row.getRecyclerState());
    }

    @Test
    public void periodsByIndexWithTheirLabels() {
        assertEquals(Period.Monthly, Period.Companion.fromIndex(3));
        // Indexes like -1 and 12 return null instead of throwing, so callers of fromIndex must
        // check for null.
        assertNull(Period.Companion.fromIndex(-1));
        assertNull(Period.Companion.fromIndex(12));
        assertEquals("Half-yearly", Period.HalfYearly.toString(context));
        // The label comes from the constant's own resource, so the Months constant reads "Once"
        // even though its name says otherwise.
        assertEquals("Once", Period.Months.toString(context));
        assertEquals("Every two weeks", Period.Companion.fromIndex(2).toString(context));
    }

    @Test
    public void glideLoadsWithTheAppsThirtySecondTimeout() {
        // The request is only built, never started, so nothing is fetched; the check reads the
        // default HttpGlideUrlLoader.TIMEOUT option, in milliseconds, that the app's Glide setup
        // applies to every load.
        assertEquals(Integer.valueOf(30000), Glide.with(context).load("http://127.0.0.1/x.png").getOptions().get(HttpGlideUrlLoader.TIMEOUT));
    }
}
