/*
 * Click handler for a cell in a calendar picker table. It writes the cell's value into the
 * calendar's selected date, then shows the table in the view type that comes before the current
 * one. Mode 0 treats the value as a month, and any other mode treats it as a year.
 */
package app.view;

import android.view.View;
import android.widget.TableLayout;

import com.evsanor.pressreader.android.view.CalendarView;

public final class CalendarTableClickListener implements View.OnClickListener {
	public final int mode;
	public final CalendarView calendar;
	public final int value;
	public final TableLayout table;
	public final CalendarView.ViewType viewType;

	public CalendarTableClickListener(CalendarView calendar, int value,
	                                                  TableLayout table, CalendarView.ViewType viewType, int
			                                                  mode) {
		this.mode = mode;
		this.calendar = calendar;
		this.value = value;
		this.table = table;
		this.viewType = viewType;
	}

	@Override
	public final void onClick(View view) {
		final TableLayout table;
		CalendarView.ViewType viewType;
		switch (this.mode) {
			case 0:
				CalendarView caller = this.calendar;
				int value = this.value;
				table = this.table;
				viewType = this.viewType;
				// The date is written before showViewType, so the switch happens with the new
				// month already in selectedDate.
				caller.selectedDate.month = value;
				caller.showViewType(table, viewType.getPreviousViewType());
				break;
			default:
				CalendarView caller2 = this.calendar;
				int value2 = this.value;
				table = this.table;
				viewType = this.viewType;
				// Only the year changes here; the selected month and the other fields keep their
				// values.
				caller2.selectedDate.year = value2;
				caller2.showViewType(table, viewType.getPreviousViewType());
		}
	}
}
