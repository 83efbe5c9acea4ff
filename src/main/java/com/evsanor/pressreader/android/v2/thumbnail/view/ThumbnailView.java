/*
 * Stacks a cover image, a title, an issue date and a download icon in one column, and each can be
 * shown or hidden. The date text is derived from the stored issue date and the format flag, so
 * setMonthYearDateFormat re-runs setIssueDate to redraw the text whenever the format changes.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A newspaper's cover with its title, issue date and download button under it, each optional. */
public class ThumbnailView extends LinearLayout {
    public final ImageView cover;
    public final TextView title;
    public final TextView date;
    public final ImageView download;
    private boolean monthYearDateFormat;
    private Date issueDate;

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(cover = new ImageView(context));
        addView(title = new TextView(context));
        addView(date = new TextView(context));
        addView(download = new ImageView(context));
    }

    public void setShowTitle(boolean show) {
        // GONE rather than INVISIBLE, so a hidden part gives its space back to the column.
        title.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowDate(boolean show) {
        date.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowDownload(boolean show) {
        download.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Dates show as month and year (for monthlies) instead of the full date. */
    public void setMonthYearDateFormat(boolean monthYear) {
        monthYearDateFormat = monthYear;
        // Reformats the date already stored; with no date stored it only clears the text.
        setIssueDate(issueDate);
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
        // With the flag on, the pattern gives the full month name and four-digit year; off, it
        // adds the unpadded day and shortens the month. Both use the default locale, and null
        // gives empty text.
        date.setText(issueDate == null ? "" : new SimpleDateFormat(monthYearDateFormat ? "MMMM yyyy" : "d MMM yyyy", Locale.getDefault()).format(issueDate));
    }
}
