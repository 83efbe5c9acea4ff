/*
 * Click handler for the navigation buttons of a calendar. Mode 0 moves the shown period of the
 * stored view type back by one; any other mode moves it forward by one.
 */
package app.view;

import android.view.View;

import com.evsanor.pressreader.android.view.CalendarView;

public final class CalendarNavListener implements View.OnClickListener {
	public final int mode;
	public final CalendarView calendar;
	public final CalendarView.ViewType viewType;

	public CalendarNavListener(CalendarView calendar, CalendarView.ViewType viewType,
	                                            int mode) {
		this.mode = mode;
		this.calendar = calendar;
		this.viewType = viewType;
	}

	@Override
	public final void onClick(View view) {
		CalendarView calendar;
		CalendarView.ViewType viewType;

		// Only 0 is checked, so modes 1 and 2, for example, both step forward.
		switch (this.mode) {
			case 0:
				calendar = this.calendar;
				viewType = this.viewType;

				calendar.shiftPeriod(viewType, -1);
				break;
			default:
				calendar = this.calendar;
				viewType = this.viewType;

				calendar.shiftPeriod(viewType, 1);
				break;
		}
	}
}
