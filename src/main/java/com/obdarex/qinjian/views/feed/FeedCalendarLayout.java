/*
 * Shows a month calendar as a seven-column grid inside a ViewFlipper, anchored on today's date
 * parsed at inflation plus a signed month offset. Taps, flings and the arrow views all lead to
 * showNextMonth, showPreviousMonth or selectDate, which swap in a fresh grid and CalendarAdapter
 * or mark a day, then report to the SelectionCallback. The touch and click listeners reach the
 * adapter and gesture detector through this layout. Title, arrow and title-right views are
 * supplied by setters after inflation.
 */
package com.obdarex.qinjian.views.feed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdarex.core.process.db.entity.SortableRecord;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.grid.SelectionCallback;
import com.obdarex.qinjian.adapter.CalendarAdapter;
import com.obdarex.qinjian.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FeedCalendarLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * Package-visible so CalendarTouchListener can feed it touches; it is created in
	 * onFinishInflate and is null before then.
	 */
	GestureDetector gestureDetector = null;
	
	private ImageView prevMonthView, nextMonthView, openCloseView;
	private TextView titleView, titleRightView;
	private View weekLayout;
	
	/**
	 * Package-visible for CalendarItemClickListener; replaced on each month flip, so read it
	 * through the layout.
	 */
	CalendarAdapter adapter = null;
	/**
	 * Months away from today's month: +1 is next month, -1 the previous one, 0 today's month.
	 */
	private int monthOffset = 0;
	private String currentDate = "";
	
	private ViewFlipper flipper = null;
	private GridView gridView = null;

	private SelectionCallback listener;
	private Context context;
	private int year, month, day;

	public FeedCalendarLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	public FeedCalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FeedCalendarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		Date date = new Date();
        // The "yyyy-M-d" pattern has no leading zeros, so splitting on "-" yields three plain
        // integer fields.
        currentDate = new SimpleDateFormat("yyyy-M-d").format(date);
        year = Integer.parseInt(currentDate.split("-")[0]);
        month = Integer.parseInt(currentDate.split("-")[1]);
        day = Integer.parseInt(currentDate.split("-")[2]);
		
        openCloseView = (ImageView) findViewById(R.id.feedcalendar_openclose);
        openCloseView.setOnClickListener(this);
        weekLayout = findViewById(R.id.feedcalendar_weeklayout);
        
		gestureDetector = new GestureDetector(context, new FlingListener());
		
		flipper = (ViewFlipper) this.findViewById(R.id.feedcalendar_flipper);
		flipper.removeAllViews();
		adapter = new CalendarAdapter(context, monthOffset, year, month, day);
		
		createGridView();
		gridView.setAdapter(adapter);
		flipper.addView(gridView, 0);
		
		// updateTitle ignores a null view, so the title stays blank until setTitleView supplies
		// one.
		updateTitle(titleView);
	}
	
	/**
	 * Builds the next grid and adapter, adds it at index 1, animates to it and drops index 0, so
	 * the flipper ends with one child; the offset must change before the adapter is built from it.
	 */
	final void showNextMonth() {
		createGridView();
		monthOffset++;
		adapter = new CalendarAdapter(context, monthOffset, year, month, day);
		gridView.setAdapter(adapter);
		updateTitle(titleView);
		flipper.addView(gridView, 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);
		notifyMonthChanged();
	}
	
	/**
	 * Mirror of showNextMonth, with the offset decreased and right-moving animations.
	 */
	final void showPreviousMonth() {
		createGridView();
		monthOffset--;
		adapter = new CalendarAdapter(context, monthOffset, year, month, day);
		gridView.setAdapter(adapter);
		updateTitle(titleView);
		flipper.addView(gridView, 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);
		notifyMonthChanged();
	}

	// Turns the current month plus the offset into an absolute year and month (1-12)
	private void notifyMonthChanged() {
		// Example: month 11 with offset +3 gives 14, so year +1 and month 2; month 12 with offset
		// 0 is an exact multiple of 12 and stays December of the same year.
		int year = this.year;
		int month = this.month + monthOffset;
		if (month > 0) {
			if (month % 12 == 0) {
				year += month / 12 - 1;
				month = 12;
			} else {
				year += month / 12;
				month = month % 12;
			}
		} else {
			// Java division and remainder round toward zero: month 5 with offset -12 gives -7, so
			// year -1 and month -7 + 12 = 5; a result of 0 gives year -1 and month 12.
			year += month / 12 - 1;
			month = month % 12 + 12;
		}
		if (listener != null) {
			listener.onSelectionChanged(year, month);
		}
	}
	
	/**
	 * Renders as year, 年, month, 月 and a tab, from the adapter's shown month rather than today.
	 */
	public void updateTitle(TextView title) {
		if (title != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(adapter.getSelectedYear()).append("年")
			.append(adapter.getSelectedMonth()).append("月").append("\t");
			title.setText(sb);
		}
	}

	/**
	 * Only configures the grid; the caller attaches an adapter and adds it to the flipper.
	 */
	private void createGridView() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		AppUtils.getAppScreenWidth();
		AppUtils.getAppScreenHeight();
		
		gridView = new GridView(context);
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		gridView.setVerticalSpacing(0);
		gridView.setHorizontalSpacing(0);
		
		gridView.setOnTouchListener(new CalendarTouchListener(this));
		gridView.setOnItemClickListener(new CalendarItemClickListener(this));
		
		gridView.setLayoutParams(layoutParams);
	}
	
	private class FlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;
			// Start x minus end x above 120 pixels is a leftward swipe and shows the next month;
			// below -120 shows the previous; smaller moves return false.
			if (e1.getX() - e2.getX() > 120) {
				showNextMonth();
				result = true;
			} else if (e1.getX() - e2.getX() < -120) {
				showPreviousMonth();
				result = true;
			}
			return result;
		}
	}

	final void selectDate(int year, int month, int day) {
		adapter.setPickedDate(year, month, day);
		if (listener != null) {
			listener.onSelectionRangeChanged(year, month, day);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedcalendar_prevmonth:
			showPreviousMonth();
			break;
		case R.id.feedcalendar_nextmonth:
			showNextMonth();
			break;
		// Jumps back to today: if today's month is on screen it just selects today; otherwise the
		// current adapter is reset in place, without animation, and only onSelectionRangeChanged
		// is reported.
		case R.id.feedcalendar_title_right_text:
			if (year == adapter.getSelectedYear() && month == adapter.getSelectedMonth()) {
				selectDate(year, month, day);
			} else {
				adapter.updateMonth(0, year, month, day);
				monthOffset = 0;
				updateTitle(titleView);
				if (listener != null) {
					listener.onSelectionRangeChanged(year, month, day);
				}
			}
			break;
		case R.id.feedcalendar_openclose:
			if (weekLayout.getVisibility() == View.VISIBLE) {
				weekLayout.setVisibility(View.GONE);
				flipper.setVisibility(View.GONE);
				openCloseView.setImageResource(R.drawable.button_xiala_tongzhi_n_m);
			} else {
				weekLayout.setVisibility(View.VISIBLE);
				flipper.setVisibility(View.VISIBLE);
				openCloseView.setImageResource(R.drawable.button_shouqi_tongzhi_n_m);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the current month at once; year and month are both zero before inflation, so nothing
	 * is sent then, while after inflation the listener is called directly.
	 */
	public void setListener(SelectionCallback listener) {
		this.listener = listener;
		if ((year + month) > 0) {
			listener.onSelectionChanged(year, month);
		}
	}
	
	public void setEvents(ArrayList<SortableRecord> list) {
		adapter.loadMarkedDays(list);
	}

	/**
	 * Each view setter here registers this layout as click listener so onClick can dispatch on the
	 * view id.
	 */
	public void setNextMonthView(ImageView view) {
		nextMonthView = view;
		nextMonthView.setOnClickListener(this);
	}
	
	public void setPrevMonthView(ImageView view) {
		prevMonthView = view;
		prevMonthView.setOnClickListener(this);
	}
	
	public void setTitleView(TextView view) {
		titleView = view;
		updateTitle(titleView);
	}
	
	public void setTitleRightView(TextView view) {
		titleRightView = view;
		titleRightView.setOnClickListener(this);
	}
}
