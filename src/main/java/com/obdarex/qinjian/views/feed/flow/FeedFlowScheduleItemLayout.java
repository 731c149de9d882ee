/*
 * Displays a schedule entry in the feed: its date, time, end time, location and remind/repeat
 * summary. For a confirmed schedule in a group that has a reminder in the file store, it also
 * shows attend and refuse controls. bindData casts feedItem to ScheduleMessage and sets the top
 * padding from the neighbouring item's type. It then shows either the filled content or an empty
 * placeholder for a deleted entry. onClick reads feedItem again to open the location or
 * interaction screens, or to send a schedule choice whose value depends on the current colorIndex.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedScheduleInteractActivity;
import com.obdarex.qinjian.activity.LocationDisplayActivity;
import com.obdarex.qinjian.feed.ScheduleStrings;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;

public class FeedFlowScheduleItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener {

	private View contentLayout;
	private View emptyLayout;

	private TextView titleText;
	private TextView descText;
	private TextView monthText;
	private TextView dayText;
	private TextView weekText;
	private TextView timeText;
	private TextView endTimeText;
	private View locationLayout;
	private TextView locationText;
	private TextView remindText;
	private TextView personInteractionText;

	private View interactionLayout;
	private TextView attendText;
	private TextView refuseText;

	public FeedFlowScheduleItemLayout(Context context) {
		super(context);
	}

	public FeedFlowScheduleItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FeedFlowScheduleItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		contentLayout = findViewById(R.id.feedflow_schedule_content_layout);
		emptyLayout = findViewById(R.id.feedflow_schedule_empty_layout);
		titleText = (TextView) findViewById(R.id.feedflow_schedule_title);
		descText = (TextView) findViewById(R.id.feedflow_schedule_desc);
		monthText = (TextView) findViewById(R.id.feedflow_schedule_month);
		dayText = (TextView) findViewById(R.id.feedflow_schedule_day);
		weekText = (TextView) findViewById(R.id.feedflow_schedule_week);
		timeText = (TextView) findViewById(R.id.feedflow_schedule_time);
		endTimeText = (TextView) findViewById(R.id.feedflow_schedule_endtime);
		locationLayout = findViewById(R.id.feedflow_schedule_location_layout);
		locationText = (TextView) findViewById(R.id.feedflow_schedule_location);
		remindText = (TextView) findViewById(R.id.feedflow_schedule_remind);
		personInteractionText = (TextView) findViewById(R.id.feedflow_schedule_person_interaction);

		interactionLayout = findViewById(R.id.feedflow_schedule_interaction_layout);
		attendText = (TextView) findViewById(R.id.feedflow_schedule_attend);
		refuseText = (TextView) findViewById(R.id.feedflow_schedule_refuse);

		locationText.setOnClickListener(this);
		personInteractionText.setOnClickListener(this);
		attendText.setOnClickListener(this);
		refuseText.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
	}

	@Override
	protected void bindData() {
		ScheduleMessage scheduleItem = (ScheduleMessage) feedItem;
		if (extraItem != null) {
			// top padding depends on the type of the neighbouring item
			int padding = 0;
			// Types not listed leave padding at 0; for example, type 3 gives 1dp and type 998
			// gives 10dp.
			switch (extraItem.getType()) {
				case -2:
				case 2:
				case 3:
				case 6:
				case 7:
					padding = AppUtils.dpToPx(1f);
					break;
				case -1:
				case 1:
				case 4:
				case 998:
				case 999:
					padding = AppUtils.dpToPx(10f);
					break;
			}
			// Only the top padding is set; when extraItem is null, any padding from an earlier
			// bind stays.
			setPadding(0, padding, 0, 0);
		}
		// A deleted schedule shows only the empty placeholder and skips every field below.
		if (!scheduleItem.isDeleted()) {
			contentLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);

			if (TextUtils.isEmpty(scheduleItem.getTitle())) {
				titleText.setVisibility(View.GONE);
			} else {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(scheduleItem.getTitle());
			}

			if (TextUtils.isEmpty(scheduleItem.getDescription())) {
				descText.setVisibility(View.GONE);
			} else {
				descText.setVisibility(View.VISIBLE);
				descText.setText(scheduleItem.getDescription());
			}

			// Month, day and weekday all come from getStartTime2.
			monthText.setText(DateUtils.formatMonth(scheduleItem.getStartTime2()));
			dayText.setText(DateUtils.formatDayOfMonth(scheduleItem.getStartTime2()));
			weekText.setText(DateUtils.getWeekdayName(scheduleItem.getStartTime2()));
			if (scheduleItem.isAllDay()) { // 全天
				timeText.setVisibility(View.GONE);
			} else {
				timeText.setVisibility(View.VISIBLE);
				timeText.setText(DateUtils.formatTime(scheduleItem.getStartTime2()));
			}

			// An end time of 0 means there is none, and the end-time line is hidden.
			if (scheduleItem.getEndTime2() == 0) {
				endTimeText.setVisibility(View.GONE);
			} else {
				endTimeText.setVisibility(View.VISIBLE);
				String endTime = null;
				// All-day schedules pass an empty string as the time part of the end-time format,
				// so only the date and weekday are filled.
				if (!scheduleItem.isAllDay()) {
					endTime = String.format(AppUtils.getResString(R.string.feedpublish_schedule_endtime),
							DateUtils.formatChineseDate(scheduleItem.getEndTime2()), DateUtils.getWeekdayName(scheduleItem.getEndTime2()),
							DateUtils.formatTime(scheduleItem.getEndTime2()));
				} else {
					endTime = String.format(AppUtils.getResString(R.string.feedpublish_schedule_endtime),
							DateUtils.formatChineseDate(scheduleItem.getEndTime2()), DateUtils.getWeekdayName(scheduleItem.getEndTime2()), "");
				}
				endTimeText.setText(endTime);
			}

			if (TextUtils.isEmpty(scheduleItem.getAddress())) {
				locationLayout.setVisibility(View.GONE);
			} else {
				locationLayout.setVisibility(View.VISIBLE);
				locationText.setText(scheduleItem.getAddress());
			}

			// Builds the summary: with both alter and repeat set it reads "提前X提醒/Y重复"; with only
			// alter set, the trailing slash is removed, leaving "提前X提醒".
			StringBuilder sb = new StringBuilder();
			if (scheduleItem.getAlter() > 0) {
				sb.append("提前").append(ScheduleStrings.getRemindText(scheduleItem.getAlter())).append("提醒")
						.append("/");
			}
			if (scheduleItem.getRepeat() > 0) {
				sb.append(ScheduleStrings.getRepeatText(scheduleItem.getRepeat())).append("重复");
			} else if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}

			if (sb.length() == 0) {
				// INVISIBLE rather than GONE keeps the line's space when there is nothing to show.
				remindText.setVisibility(View.INVISIBLE);
			} else {
				remindText.setVisibility(View.VISIBLE);
				remindText.setText(sb.toString());
			}

			// need interaction
			if (SingletonManager.getInstance().getFileStore().containsReminder(scheduleItem.getGroupId())
					&& scheduleItem.isConfirmed()) {
				// The interaction line is formatted from the priority and snooze count.
				personInteractionText.setVisibility(View.VISIBLE);
				String interaction = String.format(
						AppUtils.getResString(R.string.feedflow_schedule_interaction),
						scheduleItem.getPriority(), scheduleItem.getSnoozeCount());
				personInteractionText.setText(interaction);
				interactionLayout.setVisibility(View.VISIBLE);
				// colorIndex 1 puts the check icon and attended text on attend, 2 does the same on
				// refuse, and 0 marks neither; any other value leaves whatever an earlier bind
				// set.
				if (scheduleItem.getColorIndex() == 0) {
					attendText.setText(R.string.feedflow_schedule_attend);
					attendText.setCompoundDrawables(null, null, null, null);
					refuseText.setText(R.string.feedflow_schedule_refuse);
					refuseText.setCompoundDrawables(null, null, null, null);
				} else if (scheduleItem.getColorIndex() == 2) {
					attendText.setText(R.string.feedflow_schedule_attend);
					attendText.setCompoundDrawables(null, null, null, null);
					refuseText.setText(R.string.feedflow_schedule_refused);
					Drawable d = getResources().getDrawable(R.drawable.icon_dagou_n_m);
					// setCompoundDrawables draws nothing without bounds, so the drawable is given
					// its minimum size first.
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					refuseText.setCompoundDrawables(null, null, d, null);
				} else if (scheduleItem.getColorIndex() == 1) {
					attendText.setText(R.string.feedflow_schedule_attended);
					Drawable d = getResources().getDrawable(R.drawable.icon_dagou_n_m);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					attendText.setCompoundDrawables(null, null, d, null);
					refuseText.setText(R.string.feedflow_schedule_refuse);
					refuseText.setCompoundDrawables(null, null, null, null);
				}
			} else {
				personInteractionText.setVisibility(View.GONE);
				interactionLayout.setVisibility(View.GONE);
			}
		} else {
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The item is read at click time, so clicks always act on the currently bound schedule.
		ScheduleMessage schedule = (ScheduleMessage) feedItem;

		switch (v.getId()) {
		// The location row and the location text both open the same location screen.
		case R.id.feedflow_schedule_location_layout:
			LocationDisplayActivity.start(context, schedule.getLatitude(), schedule.getLongitude(),
					schedule.getAddress());
			break;
		case R.id.feedflow_schedule_location:
			LocationDisplayActivity.start(context, schedule.getLatitude(), schedule.getLongitude(),
					schedule.getAddress());
			break;
		case R.id.feedflow_schedule_person_interaction:
			int count = schedule.getPriority() + schedule.getSnoozeCount();
			// The interaction screen opens only when priority plus snooze count is above 0 and the
			// group has a reminder; for example, 0 and 0 do nothing.
			if (count > 0
					&& SingletonManager.getInstance().getFileStore()
							.containsReminder(schedule.getGroupId())) {
				FeedScheduleInteractActivity.start(context, schedule.getGroupId(),
						schedule.getNewsId());
			}
			break;
		case R.id.feedflow_schedule_attend:
			// Tapping attend when colorIndex is already 1 sends 0, and otherwise sends 1; refuse
			// mirrors this with 2. This handler changes no views itself.
			if (schedule.getColorIndex() == 1) {
				FeedCommands.requestScheduleChoose(schedule.getGroupId(), schedule.getNewsId(), 0);
			} else {
				FeedCommands.requestScheduleChoose(schedule.getGroupId(), schedule.getNewsId(), 1);
			}
			break;
		case R.id.feedflow_schedule_refuse:
			if (schedule.getColorIndex() == 2) {
				FeedCommands.requestScheduleChoose(schedule.getGroupId(), schedule.getNewsId(), 0);
			} else {
				FeedCommands.requestScheduleChoose(schedule.getGroupId(), schedule.getNewsId(), 2);
			}
			break;
		default:
			break;
		}
	}
}
