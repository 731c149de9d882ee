/*
 * Shows a shared schedule card with a title and separate start and end time lines. bindData casts
 * the base layout's feedItem to ScheduleMessage and hides each view whose source value is empty or
 * 0. The views are looked up once in onFinishInflate, so bindData relies on inflation having
 * finished first. Both time lines fill one localized format string with a Chinese-style date, a
 * time, an AM/PM marker and the word for start or end.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;

/**
 * 日程分享
 */
public class FeedFlowScheduleShareItemLayout extends FeedFlowBaseItemLayout
        implements View.OnClickListener {

    private TextView titleView;
    private TextView startTimeView;
    private TextView endTimeView;

    public FeedFlowScheduleShareItemLayout(Context context) {
        super(context);
    }

    public FeedFlowScheduleShareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowScheduleShareItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.feedflow_schedule_title);
        startTimeView = (TextView) findViewById(R.id.feedflow_schedule_starttime);
        endTimeView = (TextView) findViewById(R.id.feedflow_schedule_endtime);
    }

    @Override
    protected void bindData() {
        final ScheduleMessage message = (ScheduleMessage) feedItem;
        // Visibility is set on both branches because a view that is bound again could otherwise
        // keep the title state of the previous item.
        if (TextUtils.isEmpty(message.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(message.getTitle());
        }

        // A start time of 0 counts as unset and hides the start line completely.
        if (message.getStartTime2() == 0) {
            startTimeView.setVisibility(View.GONE);
        } else {
            startTimeView.setVisibility(View.VISIBLE);
            String text = "";
            // A timed schedule passes the AM/PM marker as the third argument. An all-day schedule
            // passes "" instead, so its text keeps the date and time but drops the marker.
            if (!message.isAllDay()) {
                text = String.format(AppUtils.getLocalizedString(R.string.feedflow_schedule_time_format),
                        DateUtils.formatChineseDate(message.getStartTime2()),
                        DateUtils.formatTime(message.getStartTime2()),
                        DateUtils.formatAmPm(message.getStartTime2()),
                        "开始");
            } else {
                text = String.format(AppUtils.getLocalizedString(R.string.feedflow_schedule_time_format),
                        DateUtils.formatChineseDate(message.getStartTime2()),
                        DateUtils.formatTime(message.getStartTime2()),
                        "",
                        "开始");
            }

            startTimeView.setText(text);
        }

        // The end line follows the same rules as the start line: 0 hides it, and all-day drops the
        // marker. The only difference is that 结束 replaces 开始 as the last format argument.
        if (message.getEndTime2() == 0) {
            endTimeView.setVisibility(View.GONE);
        } else {
            endTimeView.setVisibility(View.VISIBLE);
            String text = "";
            if (!message.isAllDay()) {
                text = String.format(AppUtils.getLocalizedString(R.string.feedflow_schedule_time_format),
                        DateUtils.formatChineseDate(message.getEndTime2()),
                        DateUtils.formatTime(message.getEndTime2()),
                        DateUtils.formatAmPm(message.getEndTime2()),
                        "结束");
            } else {
                text = String.format(AppUtils.getLocalizedString(R.string.feedflow_schedule_time_format),
                        DateUtils.formatChineseDate(message.getEndTime2()),
                        DateUtils.formatTime(message.getEndTime2()),
                        "",
                        "结束");
            }

            endTimeView.setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        ScheduleMessage message = (ScheduleMessage) feedItem;
        view.getId();
    }

}
