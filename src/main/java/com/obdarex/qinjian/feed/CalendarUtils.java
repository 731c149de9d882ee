/*
 * Turns news date entries into one SortableRecord per listed date, then marks which days of the
 * month those records fall on. flattenDays builds the list that buildDayMarks reads, and marks are
 * keyed by day-of-month number, so records from different months share keys.
 */
package com.obdarex.qinjian.feed;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.NewsDateEntry;
import com.obdarex.core.process.db.entity.SortableRecord;
import com.obdarex.qinjian.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarUtils {

    /** 扁平化数据 */
    public static ArrayList<SortableRecord> flattenDays(ArrayList<NewsDateEntry> newsDateRemoteEntries) {
        // Each entry yields one record per value in getDates, so an entry with three dates gives
        // three records that differ only in sortTime; null or empty input returns an empty list,
        // never null.
        ArrayList<SortableRecord> records = new ArrayList();
        // prepare data
        if (newsDateRemoteEntries != null && !newsDateRemoteEntries.isEmpty()) {
            for (int i = 0; i < newsDateRemoteEntries.size(); i++) {
                NewsDateEntry newsDateRemoteEntry = newsDateRemoteEntries.get(i);

                ArrayList<Long> sortTimes = newsDateRemoteEntry.getDates();
                for (int k = 0; k < sortTimes.size(); k++) {
                    SortableRecord record = new SortableRecord();
                    record.setUserId(newsDateRemoteEntry.getUid());
                    record.setSortTime(sortTimes.get(k));
                    record.setRecordId(newsDateRemoteEntry.getNewsId());
                    record.setUpdateTime(newsDateRemoteEntry.getStartTime());
                    record.setCount(newsDateRemoteEntry.getLastDate());
                    record.setName(newsDateRemoteEntry.getTitle());
                    record.setCreateTime(newsDateRemoteEntry.getUid());

                    records.add(record);
                }
            }
        }
        return records;
    }

    public static LongSparseArray<Boolean> buildDayMarks(ArrayList<SortableRecord> records) {
        LongSparseArray<Boolean> marks = new LongSparseArray<>(); // effective day marks

        if (records != null && !records.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            boolean type = DateUtils.isLeapYear(currentYear);
            // Day count of the current month from DateUtils; reaching this many marks counts as
            // complete.
            int monthDays = DateUtils.getDaysInMonth(type, currentMonth); // 本月天数
            for (int i = 0; i < records.size(); i++) {
                SortableRecord record = records.get(i);

                // 遇到没有内容的数据即停止
                if (record.getRecordId() == -1) {
                    break;
                }

                // sortTime is read as epoch milliseconds in the default time zone and only the day
                // of month is kept, so the 3rd of any month marks key 3.
                calendar.setTimeInMillis(record.getSortTime());
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                int count = 0;
                // Counts keys present from 0 to monthDays; once every day is marked (e.g. 30 keys
                // in a 30-day month) the outer loop stops.
                for (int k = 0; k <= monthDays; k++) {
                    int index = marks.indexOfKey(k);
                    if (index >= 0) {
                        count++;
                    }
                }

                if (count == monthDays) {
                    break;
                } else {
                    marks.put(day, true);
                }
            }
        }

        return marks;
    }
}
