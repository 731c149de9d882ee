/*
 * Turns epoch-millisecond timestamps into display strings and does small calendar arithmetic. The
 * formatters create a new SimpleDateFormat or Calendar on each call, in the device's default zone
 * and locale, except getWeekdayName, which reads the weekday in GMT+8. The relative-day formatters
 * cut both the target and today to local midnight, divide the difference by 86,400,000 to get a
 * whole-day offset, and pass it to getDayLabelRes or getShortDayLabelRes to pick a string
 * resource. The elapsed-time formatters instead sort the raw difference from the current clock
 * into minute, hour and day buckets.
 */
package com.obdarex.qinjian.util;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	// 格式化:11月01日
	public static String formatMonthDay(long timeStamp) {
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.getDefault());
		Date date = new Date(timeStamp);
		return format.format(date);
	}
	
	// 格式化:yyyy.MM.dd
	public static String formatDotDate(long timeStamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd",  Locale.getDefault());
		Date date = new Date(timeStamp);
		return format.format(date);
	}
	
	// 格式化:yyyy年MM月dd日
	public static String formatChineseDate(long timeStamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日",  Locale.getDefault());
		Date date = new Date(timeStamp);
		return format.format(date);
	}
	
	//格式化时间
	public static String formatDateOptionalTime(long timeStamp, boolean ignoreTime){
		SimpleDateFormat format = null;
		// When ignoreTime is true the HH:mm part is dropped, which gives the same output as
		// formatChineseDate.
		if(ignoreTime == true){
			format = new SimpleDateFormat("yyyy年MM月dd日",  Locale.getDefault());
		}else{
			format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",  Locale.getDefault());
		}
		Date date = new Date(timeStamp);
		return format.format(date);
	}
	
	
	// 格式化:HH:mm
	public static String formatTime(long timeStamp) {
		
		SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
		Date date = new Date(timeStamp);
		return format.format(date);
	}

	/** 上午 / 下午 */
	public static String formatAmPm(long timeStamp) {
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTimeInMillis(timeStamp);
		// Calendar.AM covers 00:00 to 11:59, so noon itself counts as 下午.
		return calendar.get(Calendar.AM_PM) == Calendar.AM ? "上午" : "下午";
	}

	/**
	 * Rounds the current wall-clock time up to the next whole hour: 14:20 gives 15:00:00.000. When
	 * the minute is 0 the current hour is kept, so 14:00:45 gives 14:00:00.000, slightly before
	 * now.
	 */
	public static long getNextHourMillis() {
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		
		int m = calendar.get(Calendar.MINUTE);
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		
		// Only the minute decides whether to round up; seconds and milliseconds are ignored.
		boolean ifNextHour = m > 0 ? true : false;
		int nh = 0;
		if (ifNextHour) {
			// h is 0 to 23, so this test passes for every hour; at 23:05 nh becomes 24, and the
			// lenient Calendar normalises hour 24 to 00:00 of the next day.
			if ((h + 1) <= 24) {
				nh = h + 1;
			} else {
				nh = h;
			}
		} else {
			nh = h;
		}
		
		int year = calendar.get(Calendar.YEAR);
		int mon = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Rebuilding from year, month and day clears minutes and seconds; this six-argument set
		// leaves milliseconds untouched, which is why they are reset on the next line.
		calendar.set(year, mon, day, nh, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
	
	 /**
     * Formats the date to display a user-friendly string.
     *
     * @param millis the date to be formatted.
     * @return A string to describe the date in the format of:
     *  Weekday 10:10 (two to six days ago)
     *  Today 10:10
     *  Yesterday 10:10
     *  yyyy年MM月dd日 HH:mm (otherwise)
     */
    public static String formatDayWithTime(long millis) {
    	Calendar todayCal = Calendar.getInstance();
    	Calendar calendar = Calendar.getInstance();
    	
    	// Both calendars are cut to local midnight so the offset counts calendar days, not 24-hour
    	// spans: a time of 23:59 yesterday, viewed at 00:01 today, gives offset -1.
    	todayCal.setTime(new Date());
    	todayCal.set(Calendar.HOUR_OF_DAY, 0);
    	todayCal.set(Calendar.MINUTE, 0);
    	todayCal.set(Calendar.SECOND, 0);
    	todayCal.set(Calendar.MILLISECOND, 0);
    	
    	calendar.setTime(new Date(millis));
    	calendar.set(Calendar.HOUR_OF_DAY, 0);
    	calendar.set(Calendar.MINUTE, 0);
    	calendar.set(Calendar.SECOND, 0);
    	calendar.set(Calendar.MILLISECOND, 0);
    	
        StringBuilder sb = new StringBuilder();
        boolean describeTime = false;
        // Long division truncates toward zero; a future day gives a positive offset, which
        // getDayLabelRes maps to 0, so the full-date pattern is used.
        long offset = (calendar.getTimeInMillis() - todayCal.getTimeInMillis()) / 86400000;
        int resId = getDayLabelRes((int) offset,calendar);
        // A non-zero resource means a label was found (today, yesterday, or a weekday for 2 to 6
        // days back), so only the clock time is appended, with no separator added here.
        if (resId != 0) {
            sb.append(QinJianApplication.getInstance2().getString(resId));
            describeTime = true;
        }
        DateFormat dateFormat = null;
        if (describeTime) {
            dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        }
        // DateFormat.format(Object) accepts the raw long through its Number handling and treats it
        // as milliseconds.
        sb.append(dateFormat.format(millis));
        return sb.toString();
    }
    
    /**
     * Formats the date time: Today 10:10, Yesterday 10:10,
     * the day before yesterday 10:10 or yy/MM/dd 10:10
     */
   public static String formatRelativeDayTime(long millis) {
    	Calendar todayCal = Calendar.getInstance();
    	Calendar calendar = Calendar.getInstance();
    	
    	todayCal.setTime(new Date());
    	todayCal.set(Calendar.HOUR_OF_DAY, 0);
    	todayCal.set(Calendar.MINUTE, 0);
    	todayCal.set(Calendar.SECOND, 0);
    	todayCal.set(Calendar.MILLISECOND, 0);
    	
    	calendar.setTime(new Date(millis));
    	calendar.set(Calendar.HOUR_OF_DAY, 0);
    	calendar.set(Calendar.MINUTE, 0);
    	calendar.set(Calendar.SECOND, 0);
    	calendar.set(Calendar.MILLISECOND, 0);
    	
        StringBuilder sb = new StringBuilder();
        long offset = (calendar.getTimeInMillis() - todayCal.getTimeInMillis()) / 86400000;
        // Only today, yesterday and the day before get words; every other offset, including future
        // days, prints the two-digit yy/MM/dd form.
        switch ((int)offset) {
		case 0:
			sb.append(AppUtils.getLocalizedString(R.string.time_public_today));
			break;
		case -1:
			sb.append(AppUtils.getLocalizedString(R.string.time_public_yesterday));
			break;
		case -2:
			sb.append(AppUtils.getLocalizedString(R.string.time_public_beforeyesterday));
			break;
		default:
			sb.append(new SimpleDateFormat("yy/MM/dd", Locale.getDefault()).format(millis));
			break;
		}
        
        DateFormat dateFormat = null;
        dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The time always follows a single space, whichever branch built the day part.
        sb.append(" ").append(dateFormat.format(millis));
        return sb.toString();
    }
    
    /**
     * Formats the date to display a user-friendly string.
     *
     * @param millis the date to be formatted.
     * @return A string to describe the date in the format of:
     *  10:10 (today)
     *  Yesterday / the day before yesterday
     *  Weekday (three to six days ago)
     *  MM月dd日 (otherwise)
     */
    public static String formatRelativeDayOrDate(long millis) {
    	Calendar todayCal = Calendar.getInstance();
    	Calendar calendar = Calendar.getInstance();
    	
    	todayCal.setTime(new Date());
    	todayCal.set(Calendar.HOUR_OF_DAY, 0);
    	todayCal.set(Calendar.MINUTE, 0);
    	todayCal.set(Calendar.SECOND, 0);
    	todayCal.set(Calendar.MILLISECOND, 0);
    	
    	calendar.setTime(new Date(millis));
    	calendar.set(Calendar.HOUR_OF_DAY, 0);
    	calendar.set(Calendar.MINUTE, 0);
    	calendar.set(Calendar.SECOND, 0);
    	calendar.set(Calendar.MILLISECOND, 0);
    	
        StringBuilder sb = new StringBuilder();
        long offset = (calendar.getTimeInMillis() - todayCal.getTimeInMillis()) / 86400000;
        // getShortDayLabelRes returns -1 for today, 0 when no label applies, and a string resource
        // otherwise; both sentinels are handled before the resource lookup.
        int resId = getShortDayLabelRes((int) offset,calendar);
        if(resId == -1) {
            // Today shows only the clock time.
            sb.append(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(millis));
            return sb.toString();
        }
        
        if(resId == 0) {
        	// Older than six days, or in the future: month and day only.
        	sb.append(new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(millis));
            return sb.toString();
        }
        
        sb.append(QinJianApplication.getInstance2().getString(resId));
        return sb.toString();
    }

    /**
     * 将毫秒格式化成相对时间字符串，如：3分钟前，一小时前，...
     */
    public static String formatElapsedTime(long milliseconds) {
		StringBuilder sb = new StringBuilder();
		long currentTime = System.currentTimeMillis();
		// A positive offset means the timestamp is in the past. Buckets use elapsed milliseconds,
		// not calendar days, so 30 hours ago reads as yesterday even if it was two dates back.
		long offset = currentTime - milliseconds;
		if (offset < 1000 * 60 * 60) {
			// A zero or negative offset (now or the future) skips the relative wording and prints
			// the full date and time.
			if (offset > 0) {
				// Integer division: 59 min 59 s ago gives 59, and anything under 60 s gives 0 and
				// the "just now" string.
				int minutes = (int) (offset / 60 / 1000);
				if (minutes == 0) {
					sb.append(AppUtils.getResString(R.string.dateutils_just));
				} else {
					sb.append(String.format(AppUtils.getResString(R.string.dateutils_fenzhongqian), minutes));
				}
			} else {
		        sb.append(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(milliseconds));
			}
		} else if (offset < 1000 * 60 * 60 * 24) {
			// Whole hours, truncated: 90 minutes ago gives 1.
			sb.append(String.format(AppUtils.getResString(R.string.dateutils_xiaoshiqian), offset / 60 / 60 / 1000));
		} else if (offset < 1000 * 60 * 60 * 24 * 2) {
			// Anything from 24 to just under 48 hours ago counts as yesterday, whatever the
			// calendar date.
			sb.append(AppUtils.getLocalizedString(R.string.dateutils_zuotian));
		} else if (offset < Long.MAX_VALUE) {
			sb.append(String.format(AppUtils.getResString(R.string.dateutils_tianqian), offset / 24 / 60 / 60 / 1000));
		} else {
	        sb.append(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(milliseconds));
		}

		return sb.toString();
	}
    
    
    /**
     * 将毫秒格式化成相对时间字符串，如：3分钟前，一小时前，...
     */
    public static String formatElapsedTimeShort(long milliseconds) {
		StringBuilder sb = new StringBuilder();
		long currentTime = System.currentTimeMillis();
		long offset = currentTime - milliseconds;
		
		if (offset < 1000 * 60 * 60) {
			if(offset > 0) {
				int minutes = (int) (offset / 60 / 1000);
				if(minutes == 0) {
					sb.append(AppUtils.getResString(R.string.dateutils_just));
				}else{
					sb.append(String.format(AppUtils.getResString(R.string.dateutils_fenzhongqian), minutes));
				}
			} else {
	            sb.append(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(milliseconds));
			}
			
		} else if (offset < 1000 * 60 * 60 * 24) {
			sb.append(String.format(AppUtils.getResString(R.string.dateutils_xiaoshiqian), offset / 60 / 60 / 1000));
		} else if (offset < 1000 * 60 * 60 * 24 * 2) {
			sb.append(AppUtils.getLocalizedString(R.string.dateutils_zuotian));
			// Unlike formatElapsedTime, yesterday carries the clock time; the pattern's leading
			// space separates it from the label.
			sb.append(new SimpleDateFormat(" HH:mm", Locale.getDefault()).format(milliseconds));
		} else {
            // Two days or more falls back to the full date instead of a day count.
            sb.append(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(milliseconds));
		}

		return sb.toString();
	}

    /**
     * Maps a day offset from today to a label resource: 0 gives today, -1 yesterday, and -2 to -6
     * the weekday of the given calendar. Any other offset returns 0, which callers read as no
     * label.
     */
    private static int getDayLabelRes(int dayOffset , Calendar calendar) {
        int resId = 0;
        switch (dayOffset) {
            case 0:
                resId = R.string.time_today;
                break;
            case -1:
                resId = R.string.time_yesterday;
                break;
            case -2:
            case -3:
            case -4:
            case -5:
            case -6:
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case 1:
                        resId = R.string.time_sunday;
                        break;
                    case 2:
                        resId = R.string.time_monday;
                        break;
                    case 3:
                        resId = R.string.time_tuesday;
                        break;
                    case 4:
                        resId = R.string.time_wednesday;
                        break;
                    case 5:
                        resId = R.string.time_thursday;
                        break;
                    case 6:
                        resId = R.string.time_friday;
                        break;
                    case 7:
                        resId = R.string.time_saturday;
                        break;
                }
                break;
        }
        return resId;
    }
    
    /**
     * Works like getDayLabelRes, except that -2 gets its own day-before-yesterday label, weekday
     * names start at -3, and today returns the sentinel -1 so the caller prints only the time.
     */
    private static int getShortDayLabelRes(int dayOffset, Calendar calendar) {
        int resId = 0;
        switch (dayOffset) {
            case 0:
                resId = -1;
                break;
            case -1:
                resId = R.string.time_yesterday;
                break;
            case -2:
                resId = R.string.time_beforeyesterday;
                break;
            case -3:
            case -4:
            case -5:
            case -6:
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case 1:
                        resId = R.string.time_sunday;
                        break;
                    case 2:
                        resId = R.string.time_monday;
                        break;
                    case 3:
                        resId = R.string.time_tuesday;
                        break;
                    case 4:
                        resId = R.string.time_wednesday;
                        break;
                    case 5:
                        resId = R.string.time_thursday;
                        break;
                    case 6:
                        resId = R.string.time_friday;
                        break;
                    case 7:
                        resId = R.string.time_saturday;
                        break;
                }
                break;
        }
        return resId;
    }

    /**
     * 获取周几
     * @param timestamp
     * @return 周几
     */
    public static String getWeekdayName(long timestamp) {
        StringBuffer sb = new StringBuffer();
        // The result is 周 plus one character: Monday gives 周一 and Sunday gives 周天.
        sb.append("周");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // setTimeZone keeps the instant and recomputes the fields, so the weekday is the one in
        // UTC+8 whatever the device zone; late Sunday evening in a zone behind UTC+8 can already
        // read 周一.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        //再次转换为String类型的星期  
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        switch (weekday) {
            case Calendar.SUNDAY:
                sb.append("天");
                break;
            case Calendar.MONDAY:
                sb.append("一");
                break;
            case Calendar.TUESDAY:
                sb.append("二");
                break;
            case Calendar.WEDNESDAY:
                sb.append("三");
                break;
            case Calendar.THURSDAY:
                sb.append("四");
                break;
            case Calendar.FRIDAY:
                sb.append("五");
                break;
            case Calendar.SATURDAY:
                sb.append("六");
                break;
            default:
                break;
        }

        return sb.toString();
    }

	public static String formatMonth(long timestamp) {
		// Returns the zero-padded month, 01 to 12, in the default zone.
		SimpleDateFormat format = new SimpleDateFormat("MM", Locale.getDefault());
		Date date = new Date(timestamp);
		return format.format(date).toString();
	}

	public static String formatDayOfMonth(long timestamp) {
		SimpleDateFormat format = new SimpleDateFormat("dd", Locale.getDefault());
		Date date = new Date(timestamp);
		return format.format(date).toString();
	}

	/**
	 * Counts calendar days inclusively between two timestamps in either order: two times on the
	 * same day give 1, and 10:00 on one day to 08:00 two days later gives 3.
	 */
	public static int daysBetween(long startTimestamp, long endTimestamp) {
		Calendar startCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		long startT = Math.min(startTimestamp, endTimestamp);
		long endT = Math.max(startTimestamp, endTimestamp);
		startCal.setTimeInMillis(startT);
		endCal.setTimeInMillis(endT);
		// 置时分秒为0
		startCal.set(Calendar.HOUR_OF_DAY, 0);
		startCal.set(Calendar.MINUTE, 0);
		startCal.set(Calendar.SECOND, 0);
		endCal.set(Calendar.HOUR_OF_DAY, 0);
		// Milliseconds are not reset on either calendar; putting the end at 00:01 adds 60,000 ms
		// of slack, so a leftover millisecond difference of under a second cannot pull the
		// quotient below the whole-day count.
		endCal.set(Calendar.MINUTE, 1);
		endCal.set(Calendar.SECOND, 0);

		long sTimeMS = startCal.getTimeInMillis();
		long eTimeMS = endCal.getTimeInMillis();
		long oneDayMS = 86400000L;
		// Truncating division gives the whole days between the two midnights, and the +1 makes the
		// count include both ends.
		int daysBetween = (int) ((eTimeMS - sTimeMS) / oneDayMS) + 1;
		return daysBetween;
	}
	
	/**
	 * 将毫秒数格式化为 mm:ss
	 * @param millis
	 * @return
	 */
	public static String formatMinuteSecond(long millis)
	{
	   
		 // Reads the minute and second fields of the instant in the default zone, so with a
		 // whole-hour zone offset only the part below one hour shows: 125,000 ms gives 02:05, and
		 // so does 3,725,000 ms.
		 SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
			Date date = new Date(millis);
			return format.format(date).toString();
	}

	/**
	 * 判断是否为闰年
	 *
	 * @param year
	 *            年
	 * @return true-代表闰年, false-平年
	 */
	public static boolean isLeapYear(int year) {
		// Gregorian rule: 2000 is a leap year by the 400 test, 1900 fails both branches, 2024
		// passes the second and 2023 fails it.
		if ((year % 100 == 0) && (year % 400 == 0)) {
			return true;
		} else if (!(year % 100 == 0) && (year % 4 == 0)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取该月份的天数
	 */
	public static int getDaysInMonth(boolean isLeapYear, int month) {
		int days = 0;
		// month is 1-based; any value outside 1 to 12 returns 0.
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				days = 31;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				days = 30;
				break;
			case 2:
				days = isLeapYear ? 29 : 28;
		}
		return days;
	}

	/**
	 * 该月1日是星期几(0为周日)
     */
	public static int getFirstWeekdayOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// month is 1-based and converted to Calendar's 0-based month; the hour and minute stay at
		// the current time, which does not change the weekday.
		calendar.set(year, month  - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives 0 (Sunday) to 6 (Saturday).
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	public static int getDayOfMonth(long timestamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static long toMillis(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// Starting from now keeps the current time of day, so the result is that date at the
		// present hour, minute and second, not at midnight.
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.YEAR, year);
		// month is 1-based; an out-of-range day rolls over through the lenient Calendar, so day 30
		// of February lands in March.
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		return calendar.getTimeInMillis();
	}

}
