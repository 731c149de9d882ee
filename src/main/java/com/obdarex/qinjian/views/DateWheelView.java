/*
 * A date and time picker built from five wheels (year, month, day, hour, minute) inflated from a
 * layout and started at the current time. Each wheel index maps to a value by a fixed offset: year
 * is the index plus 1900, month is Calendar's zero-based month, day is the index plus 1, and hour
 * and minute are the index itself. The day wheel's range is chosen once in init, from the current
 * month and the leap-year rule. Listener objects built with this view are attached to every wheel.
 * notifyDateChanged and getSelectedTime read the wheels back through a GregorianCalendar; the
 * first passes the millis to dateListener if one is set, and the second returns them.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.datetime.wheelview.NumericWheelAdapter;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DateWheelView extends FrameLayout implements View.OnClickListener {
	public interface DateSetListener {
		void onDateSelected(View view, long time);
	}

	/**
	 * Year shown at wheel index 0; a year maps to index year minus startYear, so 2024 is index
	 * 124. endYear is the top of the adapter range.
	 */
	static int startYear = 1900;
	private static int endYear = 2040;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	WheelView hourWheel;
	WheelView minuteWheel;

	private DateSetListener dateListener;

	/**
	 * One-based month numbers as strings, matched against String.valueOf(monthOfCal + 1).
	 */
	String[] longMonths = new String[] { "1", "3", "5", "7", "8", "10", "12" };
	String[] shortMonths = new String[] { "4", "6", "9", "11" };

	List<String> longMonthList;
	List<String> shortMonthList;;
	private Calendar calendar;
	Context context;

	public DateWheelView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public DateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public DateWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// Inflation must come first, because every findViewById below looks inside this layout.
		LayoutInflater.from(context).inflate(R.layout.dialog_date, this);
		calendar = Calendar.getInstance();
		int yearOfCal = calendar.get(Calendar.YEAR);
		int monthOfCal = calendar.get(Calendar.MONTH);
		int dayOfMonthOfCal = calendar.get(Calendar.DATE);
		int hourOfCal = calendar.get(Calendar.HOUR_OF_DAY);
		int minuteOfCal = calendar.get(Calendar.MINUTE);
		int textSize = context.getResources().getDimensionPixelSize(R.dimen.update_birthday_whellview_textsize);

		longMonthList = Arrays.asList(longMonths);
		shortMonthList = Arrays.asList(shortMonths);


		// 年
		yearWheel = (WheelView) findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(startYear, endYear,
				context.getResources().getString(R.string.update_birthday_year));
		yearWheel.setAdapter(numericWheelAdapter1);
		yearWheel.setCyclic(true);
		yearWheel.setLabel(""); // 添加文字
		yearWheel.setCurrentItem(yearOfCal - startYear);
		yearWheel.setVisibleItems(7);

		// 月
		monthWheel = (WheelView) findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12,
				context.getResources().getString(R.string.update_birthday_month));
		monthWheel.setAdapter(numericWheelAdapter2);
		monthWheel.setCyclic(true);
		monthWheel.setLabel("");
		// Calendar months start at 0 and the adapter starts at 1, so index 0 shows month 1.
		monthWheel.setCurrentItem(monthOfCal);
		monthWheel.setVisibleItems(7);

		// 日
		dayWheel = (WheelView) findViewById(R.id.day);

		dayWheel.setCyclic(true);
		dayWheel.setVisibleItems(7);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (longMonthList.contains(String.valueOf(monthOfCal + 1))) {
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 31,
					context.getResources().getString(R.string.update_birthday_day));
			dayWheel.setAdapter(numericWheelAdapter3);
		} else if (shortMonthList.contains(String.valueOf(monthOfCal + 1))) {
			NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(1, 30,
					context.getResources().getString(R.string.update_birthday_day));
			dayWheel.setAdapter(numericWheelAdapter4);
		} else {
			if ((yearOfCal % 4 == 0 && yearOfCal % 100 != 0) || yearOfCal % 400 == 0) {
				NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(1, 29,
						context.getResources().getString(R.string.update_birthday_day));
				dayWheel.setAdapter(numericWheelAdapter5);
			} else {
				NumericWheelAdapter numericWheelAdapter6;
				numericWheelAdapter6 = new NumericWheelAdapter(1, 28,
						context.getResources().getString(R.string.update_birthday_day));
				dayWheel.setAdapter(numericWheelAdapter6);
			}
		}
		dayWheel.setLabel("");
		// Day wheel index is the day of the month minus 1, so the 15th is index 14.
		dayWheel.setCurrentItem(dayOfMonthOfCal - 1);

		// 时
		hourWheel = (WheelView) findViewById(R.id.hour);
		NumericWheelAdapter numericWheelAdapter7 = new NumericWheelAdapter(0, 23,
				context.getResources().getString(R.string.update_birthday_hour));
		hourWheel.setAdapter(numericWheelAdapter7);
		hourWheel.setCyclic(true);
		hourWheel.setLabel("");
		hourWheel.setCurrentItem(hourOfCal);
		hourWheel.setVisibleItems(7);

		// 分
		minuteWheel = (WheelView) findViewById(R.id.minute);
		NumericWheelAdapter numericWheelAdapter8 = new NumericWheelAdapter(0, 59,
				context.getResources().getString(R.string.update_birthday_minute));
		minuteWheel.setAdapter(numericWheelAdapter8);
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel("");
		minuteWheel.setCurrentItem(minuteOfCal);
		minuteWheel.setVisibleItems(7);

		// Text size is written straight to each wheel's field after the adapters are set.
		dayWheel.mTextSize = textSize;
		monthWheel.mTextSize = textSize;
		yearWheel.mTextSize = textSize;
		hourWheel.mTextSize = textSize;
		minuteWheel.mTextSize = textSize;

		// 添加"年"监听
		DayWheelListener yearListener = new DayWheelListener(this);
		MonthWheelListener monthListener = new MonthWheelListener(this);

		// 添加"日"监听
		DateWheelRefreshListener wheelListener_day = new DateWheelRefreshListener(this);

		DateWheelSyncListener wheelListener_hour = new DateWheelSyncListener(this);
		DateWheelUpdateListener wheelListener_minute = new DateWheelUpdateListener(this);

		yearWheel.addChangingListener(yearListener);
		monthWheel.addChangingListener(monthListener);
		dayWheel.addChangingListener(wheelListener_day);
		hourWheel.addChangingListener(wheelListener_hour);
		minuteWheel.addChangingListener(wheelListener_minute);
	}

	/**
	 * Moves only the wheel positions to the given time, using the same offsets as init; the
	 * adapters set in init are kept.
	 */
	public void setDateTime(long dateTime) {
		calendar.setTimeInMillis(dateTime);
		int yearOfCal = calendar.get(Calendar.YEAR);
		int monthOfCal = calendar.get(Calendar.MONTH);
		int dayOfMonthOfCal = calendar.get(Calendar.DATE);
		int hourOfCal = calendar.get(Calendar.HOUR_OF_DAY);
		int minuteOfCal = calendar.get(Calendar.MINUTE);

		yearWheel.setCurrentItem(yearOfCal - startYear);
		monthWheel.setCurrentItem(monthOfCal);
		dayWheel.setCurrentItem(dayOfMonthOfCal - 1);
		hourWheel.setCurrentItem(hourOfCal);
		minuteWheel.setCurrentItem(minuteOfCal);
	}

	/**
	 * GONE hides the hour and minute wheels without keeping their space.
	 */
	public void setTimeVisible(boolean isVisible) {
		if (isVisible == false) {
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
		} else {
			hourWheel.setVisibility(View.VISIBLE);
			minuteWheel.setVisibility(View.VISIBLE);
		}

	}

	public void notifyDateChanged() {
		year = yearWheel.getCurrentItem() + startYear;
		month = monthWheel.getCurrentItem();
		day = dayWheel.getCurrentItem() + 1;
		hour = hourWheel.getCurrentItem();
		minute = minuteWheel.getCurrentItem();

		// A day index at or past the adapter's item count wraps back: index 30 with a 30-item
		// adapter gives 30 - 30 + 1 = day 1.
		if (dayWheel.getCurrentItem() >= dayWheel.getAdapter().getItemsCount()) {
			day = dayWheel.getCurrentItem() - dayWheel.getAdapter().getItemsCount() + 1;
		}
		GregorianCalendar calendar = new GregorianCalendar();
		// Seconds are set to 0; year, month, day, hour and minute come from the wheels.
		calendar.set(year, month, day, hour, minute, 0);
		if (dateListener != null) {
			dateListener.onDateSelected(DateWheelView.this, calendar.getTimeInMillis());
		}
	}
	
	/**
	 * Same conversion as notifyDateChanged, without calling the listener; it also overwrites the
	 * year-to-minute fields.
	 */
	public long getSelectedTime(){
		year = yearWheel.getCurrentItem() + startYear;
		month = monthWheel.getCurrentItem();
		day = dayWheel.getCurrentItem() + 1;
		hour = hourWheel.getCurrentItem();
		minute = minuteWheel.getCurrentItem();

		if (dayWheel.getCurrentItem() >= dayWheel.getAdapter().getItemsCount()) {
			day = dayWheel.getCurrentItem() - dayWheel.getAdapter().getItemsCount() + 1;
		}
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.set(year, month, day, hour, minute, 0);
		return calendar.getTimeInMillis();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Asks every ancestor, such as a scrolling parent, not to take the gesture, so drags reach
		// the wheels.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}
}
