/*
 * Shows a ScheduleMessage as a card on the publish page. setItem fills the title, description,
 * date, start and end times, location and reminder lines, and hides each line whose data is empty.
 * Tapping the close button removes the part through removeSelf, and a tap anywhere else on the
 * card opens MakeScheduleActivity with the held message for editing. getItem returns the held
 * message itself, not a copy.
 */
package com.obdarex.qinjian.views.feed.publish;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.MakeScheduleActivity;
import com.obdarex.qinjian.feed.ScheduleStrings;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;

public class FeedScheduleLayout extends FeedBaseLayout implements View.OnClickListener {

    private TextView titleText;
    private TextView descText;
    private TextView weekText;
    private TextView monthText;
    private TextView dayText;
    private TextView timeText;
    private TextView endTimeText;
    private View locationLayout;
    private TextView locationText;
    private TextView remindText;

    private ImageView closeButton;

    public FeedScheduleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeedScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedScheduleLayout(Context context) {
        super(context);
    }

    @Override public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.feedpublish_schedule_layout, this);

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
        closeButton = (ImageView) findViewById(R.id.feedpublish_item_schedule_close);
        closeButton.setOnClickListener(this);
        // The whole card is also a click target, and onClick tells it apart from the close button
        // by view id.
        setOnClickListener(this);
    }

    @Override public void setItem(ContentPart item) {
        super.setItem(item);
        ScheduleMessage sm = (ScheduleMessage) item;

        if (TextUtils.isEmpty(sm.getTitle())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(sm.getTitle());
        }

        if (TextUtils.isEmpty(sm.getDescription())) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(sm.getDescription());
        }

        // Month, day and weekday are set from the start time on every call; for all-day events the
        // clock time is then hidden.
        monthText.setText(DateUtils.formatMonth(sm.getStartTime2()));
        dayText.setText(DateUtils.formatDayOfMonth(sm.getStartTime2()));
        weekText.setText(DateUtils.getWeekdayName(sm.getStartTime2()));
        if (sm.isAllDay()) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(DateUtils.formatTime(sm.getStartTime2()));
        }
        // An end time of 0 means there is none, so the end line is hidden.
        if (sm.getEndTime2() == 0) {
            endTimeText.setVisibility(View.GONE);
        } else {
            endTimeText.setVisibility(View.VISIBLE);
            String endStr;
            // Both branches use the same format string; for all-day events the time argument is an
            // empty string, so only date and weekday fill it.
            if (!sm.isAllDay()) {
                endStr = String.format(AppUtils.getLocalizedString(R.string.feedpublish_schedule_endtime), DateUtils.formatChineseDate(sm.getEndTime2()), DateUtils.getWeekdayName(sm.getEndTime2()), DateUtils.formatTime(sm.getEndTime2()));
            } else {
                endStr = String.format(AppUtils.getLocalizedString(R.string.feedpublish_schedule_endtime), DateUtils.formatChineseDate(sm.getEndTime2()), DateUtils.getWeekdayName(sm.getEndTime2()), "");
            }
            endTimeText.setText(endStr);
        }

        if (TextUtils.isEmpty(sm.getAddress())) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            locationText.setText(sm.getAddress());
        }

        // The reminder line is built from two optional pieces: the alert piece ends in "/", which
        // stays when a repeat piece follows and is deleted otherwise. With alter > 0 and repeat >
        // 0 the text is alert + "/" + repeat; with only alter it is the alert piece alone; with
        // only repeat it is the repeat piece alone; with neither the builder stays empty and the
        // view is hidden.
        StringBuilder remindSb = new StringBuilder();
        if (sm.getAlter() > 0) {
        	remindSb.append("提前").append(ScheduleStrings.getBaseRemindText(sm.getAlter())).append("提醒").append("/");
        }
        if (sm.getRepeat() > 0) {
        	remindSb.append(ScheduleStrings.getRepeatText(sm.getRepeat())).append("重复");
        } else if (remindSb.length() > 0) {
        	remindSb.deleteCharAt(remindSb.length() - 1);
        }
        if (remindSb.length() == 0) {
            remindText.setVisibility(View.GONE);
        } else {
            remindText.setVisibility(View.VISIBLE);
            remindText.setText(remindSb.toString());
        }
    }

    @Override public int getViewType() {
        return 4;
    }

    /**
     * No copy is made, so callers get the same message object the card displays.
     */
    @Override public ContentPart getItem() {
        return item;
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedpublish_item_schedule_close:
                removeSelf();
                break;
            default:
                // The held message is passed on so the edit screen opens with the card's current
                // values.
                MakeScheduleActivity.start(context, 5, (ScheduleMessage) item);
                break;
        }
    }
}
