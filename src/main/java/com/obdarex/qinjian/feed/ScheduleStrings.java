/*
 * Turns an index into a label from one of three resource string arrays. Each array is reloaded on
 * every call, and the index is clamped into range.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;

public class ScheduleStrings {

	public static String getRemindText(int index) {
		String[] titles = QinJianApplication.getInstance2()
				.getResources()
				.getStringArray(R.array.makeschedule_remind_items);
		// A negative index maps to the first item, and an index past the end maps to the last;
		// index 7 on a five-item array returns item 4.
		if(index < 0) index = 0;
		if (index >= titles.length)
			index = titles.length - 1;
		return titles[index];
	}	
	
	public static String getRepeatText(int index) {
		String[] titles = QinJianApplication.getInstance2()
				.getResources()
				.getStringArray(R.array.makeschedule_repeat_items);
		if(index < 0) index = 0;
		if (index >= titles.length)
			index = titles.length - 1;
		return titles[index];
	}
	
	public static String getBaseRemindText(int index) {
		String[] titles = QinJianApplication.getInstance2()
				.getResources()
				.getStringArray(R.array.base_schedule_remind_items);
		if(index < 0) index = 0;
		if (index >= titles.length)
			index = titles.length - 1;
		return titles[index];
	}
}
