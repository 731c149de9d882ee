/*
 * Chat row that shows the message's text content as a notice on a rounded background. The text
 * view is the contentView, so the base class's long-press setup applies to it. Each bind resets
 * the background, the text and 10 dp of horizontal padding.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

/**
 * 系统通知的消息的自定义View.
 */
public class ChatListBaseNotificationLayout extends ChatListBaseItemLayout {

    private TextView notificationText;

    public ChatListBaseNotificationLayout(Context context) {
        super(context);
    }


    public ChatListBaseNotificationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseNotificationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        notificationText = (TextView)findViewById(R.id.chat_notification);
        contentView = notificationText;
    }

    @Override
    protected void onBindContent() {
        String notification = message.getMsgContent();

        notificationText.setBackgroundResource(R.drawable.radius_button_radius10_g7_bg);
        notificationText.setText(notification);
        notificationText.setPadding(AppUtils.dpToPx(10.0F), 0, AppUtils.dpToPx(10.0F), 0);
    }
}
