/*
 * Supplies a 42-cell month grid to a view. The four-int constructor or updateMonth turns a base
 * year and month plus a month offset into a target month. setYearMonth then works out that month's
 * length and starting weekday, and fillDays fills six weeks of day numbers, padded with the last
 * days of the previous month and the first days of the next. getView greys out cells outside the
 * month, shows a dot for days found in markedDays, and highlights the picked day or today.
 * markedDays is filled off the UI thread: loadMarkedDays hands entries to MarkLoadTask, and
 * MarkUpdateTask installs the result and refreshes.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.SortableRecord;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.contacts.IntHolder;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.sdk.util.TaskRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {
	private int monthDays = 0;				// 该月天数
	private int offsetDays = 0;				// 该月起始星期几
	private int prevMonthDays = 0;			// 上个月天数
	/**
	 * One IntHolder per grid cell holding a day-of-month number; after fillDays it has exactly 42
	 * entries.
	 */
	private ArrayList<IntHolder> days;
	private int year = 0;
	private int month = 0;

	/**
	 * Zero in all three picked fields means nothing is picked; getView then gives today's cell the
	 * strong highlight.
	 */
	private int pickedYear = 0;
	private int pickedMonth = 0;
	private int pickedDay = 0;

	/**
	 * The pattern has no zero padding, so the split parts compare equal to String.valueOf of plain
	 * ints; for example, month 3 is "3", not "03".
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
	/**
	 * Grid index of today's cell, or -1 when today is not in the shown month.
	 */
	private int todayPosition = -1;

	private int selectedYear = 0;
	private int selectedMonth = 0;

	private String todayText = "";
	private String todayYear = "";
	private String todayMonth = "";
	private String todayDay = "";

	public class CalendarViewHolder {
		public ImageView background;
		public TextView dayText;
		public ImageView pointIcon;
	}

	/**
	 * Keyed by day-of-month number of the shown month; getView only checks whether a key is
	 * present.
	 */
	LongSparseArray<Boolean> markedDays = new LongSparseArray<>();
	/**
	 * Work runs off the UI thread through TaskRunner. The adapter needs an Activity context,
	 * because MarkLoadTask casts it.
	 */
	public void loadMarkedDays(ArrayList<SortableRecord> entries) {
		TaskRunner.dispatch(new MarkLoadTask(this, entries), true);
	}

	/**
	 * Stays null when the no-argument constructor is used on its own.
	 */
	Context context;

	public CalendarAdapter() {
		super();
		days = new ArrayList<IntHolder>(42);
		todayText = dateFormat.format(new Date());
		todayYear = todayText.split("-")[0];
		todayMonth = todayText.split("-")[1];
		todayDay = todayText.split("-")[2];
	}

	public CalendarAdapter(Context context, int jumpMonth, int currentYear, int currentMonth, int currentDay) {
		this();
		this.context = context;
		int stepYear = currentYear;
		int stepMonth = currentMonth + jumpMonth;

		// Normalises the month into 1..12 and carries whole years: 11 + 3 = 14 gives month 2 of
		// the next year, while 12 + 0 = 12 takes the multiple-of-12 branch, keeping the year and
		// month 12 instead of month 0.
		if (stepMonth > 0) {
			if (stepMonth % 12 == 0) {
				stepYear += (stepMonth / 12) - 1;
				stepMonth = 12;
			} else {
				stepYear += (stepMonth / 12);
				stepMonth = stepMonth % 12;
			}
		} else {
			// Zero or negative sums borrow a year, because Java's / and % truncate toward zero: 1
			// + (-1) = 0 gives month 12 of the previous year, and 1 + (-13) = -12 gives year - 2,
			// month 12.
			stepYear -= 1;
			stepYear += (stepMonth / 12);
			stepMonth = (stepMonth % 12) + 12;
		}

		this.year = stepYear;
		this.month = stepMonth;
		setYearMonth(this.year, this.month);
	}

	/**
	 * Uses the same month arithmetic as the four-int constructor, then refreshes the grid.
	 */
	public void updateMonth(int jumpMonth, int currentYear, int currentMonth, int currentDay) {
		int stepYear = currentYear;
		int stepMonth = currentMonth + jumpMonth;

		if (stepMonth > 0) {
			if (stepMonth % 12 == 0) {
				stepYear += (stepMonth / 12) - 1;
				stepMonth = 12;
			} else {
				stepYear += (stepMonth / 12);
				stepMonth = stepMonth % 12;
			}
		} else {
			stepYear -= 1;
			stepYear += (stepMonth / 12);
			stepMonth = (stepMonth % 12) + 12;
		}

		this.year = stepYear;
		this.month = stepMonth;
		setYearMonth(this.year, this.month);
		notifyDataSetChanged();
	}

	/**
	 * Stores the day to highlight; the highlight shows only while the grid displays that same year
	 * and month.
	 */
	public void setPickedDate(int year, int month, int day) {
		this.pickedYear = year;
		this.pickedMonth = month;
		this.pickedDay = day;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarViewHolder holder = null;
		if (convertView == null) {
			holder = new CalendarViewHolder();
			convertView = 
					LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.view_feedcalendar_item, null,
							false);
			holder.background = (ImageView) convertView.findViewById(R.id.feedcalendar_item_bg);
			holder.dayText = (TextView) convertView.findViewById(R.id.feedcalendar_item_day);
			holder.pointIcon = (ImageView) convertView.findViewById(R.id.feedcalendar_item_point);
			convertView.setTag(holder);
		} else {
			holder = (CalendarViewHolder) convertView.getTag();
		}
		IntHolder intHolder = days.get(position);
		String str = String.valueOf(intHolder.getValue());
		holder.dayText.setText(str);
		// 非本月的日期设置灰色
		if (position < (monthDays + offsetDays) && position >= offsetDays) {
			// Cells from offsetDays to offsetDays + monthDays - 1 belong to the shown month, and
			// only those can carry a mark dot.
			holder.dayText.setTextColor(AppUtils.getResColor(R.color.g2));

			// The day number is the key, so a mark for day 5 lights only the in-month 5, never a 5
			// in a neighbouring month's cell.
			if (markedDays.indexOfKey(intHolder.getValue()) >= 0) {
				holder.pointIcon.setVisibility(View.VISIBLE);
			} else {
				holder.pointIcon.setVisibility(View.GONE);
			}
		} else {
			holder.dayText.setTextColor(AppUtils.getResColor(R.color.g5));
			holder.pointIcon.setVisibility(View.GONE);
		}

		// The picked highlight also requires an in-month position, so the same day number in a
		// neighbouring month's cell stays plain.
		if (this.year == this.pickedYear && this.month == this.pickedMonth 
				 && intHolder.getValue() == this.pickedDay
				&& position < monthDays + offsetDays && position >= offsetDays) {
			holder.background.setImageDrawable(AppUtils.getResDrawable(R.color.c3));
		} else if (todayPosition == position) {
			if (this.pickedYear == 0 && this.pickedMonth == 0 && this.pickedDay == 0) {
				holder.background.setImageDrawable(AppUtils.getResDrawable(R.color.c3));
			} else {
				holder.background.setImageDrawable(AppUtils.getResDrawable(R.color.g4));
			}
		} else {
			holder.background.setImageDrawable(AppUtils.getResDrawable(R.color.transparent));
		}
		return convertView;
	}

	public void setYearMonth(int year, int month) {
		// Must run before fillDays, which reads monthDays, offsetDays and prevMonthDays.
		boolean yearLeap = DateUtils.isLeapYear(year);
		monthDays = DateUtils.getDaysInMonth(yearLeap, month);
		offsetDays = DateUtils.getFirstWeekdayOfMonth(year, month);
		// January's previous month is December, so 12 is looked up; December's length does not
		// depend on the leap flag.
		if (month == 1) {
			prevMonthDays = DateUtils.getDaysInMonth(yearLeap, 12);
		} else {
			prevMonthDays = DateUtils.getDaysInMonth(yearLeap, month - 1);
		}

		fillDays(year, month);
	}

	private void fillDays(int year, int month) {
		days.clear();
		// today's cell is only highlighted when it lies in the shown month
		todayPosition = -1;
		int nextMonthCount = 1;
		// Six rows of seven cells. For example, with offsetDays 3 and prevMonthDays 30, cells 0..2
		// hold 28, 29 and 30, then 1..monthDays follow, then 1, 2, ... counted by nextMonthCount.
		for (int i = 0; i < 42; i++) {
			IntHolder holder = new IntHolder();
			if (i < offsetDays) {
				holder.setValue(prevMonthDays - offsetDays + 1 + i);
			} else if (i < (monthDays + offsetDays)) {
				String currentDay = String.valueOf(i - offsetDays + 1);
				holder.setValue(i - offsetDays + 1);
				if (todayYear.equals(String.valueOf(year)) && todayMonth.equals(String.valueOf(month))
						&& todayDay.equals(currentDay)) {
					todayPosition = i;
				}
				// Runs for every in-month cell, so after the loop selectedYear and selectedMonth
				// equal the shown year and month.
				setSelectedYear(year);
				setSelectedMonth(month);
			} else {
				holder.setValue(nextMonthCount);
				nextMonthCount++;
			}
			days.add(holder);
		}
	}

	public IntHolder getDay(int index) {
		return days.get(index);

	}

	public int getOffsetDays() {
		return offsetDays;
	}

	/**
	 * 获取当月最后一天的position
	 */
	public int getLastDayPosition() {
		return offsetDays + monthDays - 1;
	}

	public int getSelectedYear() {
		return this.selectedYear;
	}

	public void setSelectedYear(int selectedYear) {
		this.selectedYear = selectedYear;
	}

	public int getSelectedMonth() {
		return this.selectedMonth;
	}

	public void setSelectedMonth(int selectedMonth) {
		this.selectedMonth = selectedMonth;
	}

}
