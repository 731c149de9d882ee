/*
 * Turns a tap on a month grid cell into a date choice or a month flip, reading the owning layout's
 * current adapter on every tap.
 */
package com.obdarex.qinjian.views.feed;

import android.view.View;
import android.widget.AdapterView;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {
	final FeedCalendarLayout layout;

	CalendarItemClickListener(FeedCalendarLayout calendarLayout) {
		this.layout = calendarLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int startPos = layout.adapter.getOffsetDays();
		int endPos = layout.adapter.getLastDayPosition();
		// Cells from getOffsetDays through getLastDayPosition, both inclusive, are this month's
		// days; lower cells flip back a month, higher cells flip forward.
		if (startPos <= position && position <= endPos) {
			int year = layout.adapter.getSelectedYear();
			int month = layout.adapter.getSelectedMonth();
			int day = layout.adapter.getDay(position).getValue();
			layout.selectDate(year, month, day);
		} else if (startPos > position){
			layout.showPreviousMonth();
		} else {
			layout.showNextMonth();
		}
	}

}
