/*
 * Hands each touch on a calendar grid to the layout's gesture detector and returns its answer, so
 * flings can change month.
 */
package com.obdarex.qinjian.views.feed;

import android.view.MotionEvent;
import android.view.View;

class CalendarTouchListener implements View.OnTouchListener {
	final FeedCalendarLayout layout;

	CalendarTouchListener(FeedCalendarLayout calendarLayout) {
		this.layout = calendarLayout;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		return layout.gestureDetector.onTouchEvent(ev);
	}
}
