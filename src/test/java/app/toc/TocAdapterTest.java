/*
 * Tests how TocAdapter binds a table-of-contents section to a row and reports taps. A row shows
 * the section title with its page range, or "Page" plus the first page's label when the title is
 * empty. The selected section marks both text views as selected, and clicking a row passes its
 * section to the listener given to the constructor.
 */
package app.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xc.TocSection;

@RunWith(RobolectricTestRunner.class)
public class TocAdapterTest {
    private final List<TocSection> clicked = new ArrayList<>();
    /**
     * The listener adds each tapped section to the list, so the test can check which section was
     * passed.
     */
    private final TocAdapter adapter = new TocAdapter(clicked::add);

    private TocViewHolder bind(int position) {
        // A plain FrameLayout serves as the parent, and view type 0 is passed.
        TocViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void rowsShowTitleAndPagesOrThePageLabelAndTapsGiveTheirSection() {
        // News spans pages 1 to 4 and shows "1 - 4". Sport starts and ends on page 5 and shows
        // only "5". The untitled section's empty title falls back to "Page B2" with empty page
        // text.
        TocSection news = new TocSection(new TocSection.Page(1, "A1", "News"), new TocSection.Page(4, "A4", null));
        TocSection sport = new TocSection(new TocSection.Page(5, "B1", "Sport"), new TocSection.Page(5, "B1", null));
        TocSection untitled = new TocSection(new TocSection.Page(6, "B2", ""), new TocSection.Page(7, "B3", null));
        sport.selected = true;
        adapter.sections = Arrays.asList(news, sport, untitled);

        TocViewHolder first = bind(0), second = bind(1), third = bind(2);

        // An adapter with no sections assigned reports zero items.
        assertEquals(0, new TocAdapter(clicked::add).getItemCount());
        assertEquals("News", first.titleView.getText().toString());
        assertEquals("1 - 4", first.pagesView.getText().toString());
        assertEquals("5", second.pagesView.getText().toString());
        assertTrue(second.titleView.isSelected() && second.pagesView.isSelected());
        assertEquals(false, first.titleView.isSelected());
        assertEquals("Page B2", third.titleView.getText().toString());
        assertEquals("", third.pagesView.getText().toString());
        second.itemView.performClick();
        assertSame(sport, clicked.get(0));
    }
}
