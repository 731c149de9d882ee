/*
 * Unread badge that inflates chat_unread_layout into itself in every constructor and keeps the
 * text view found there. setUnreadCount shows the given text. A null or empty string keeps the
 * previous value rather than clearing it.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.qinjian.R;

public class UnReadMsgView extends RelativeLayout {

    public UnReadMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public UnReadMsgView(Context context) {
        super(context);
        initView(context);
    }

    public UnReadMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    TextView unreadText;

    private void initView(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's views as its children, which lets
        // findViewById below find the text.
        inflater.inflate(R.layout.chat_unread_layout, this);

        unreadText = (TextView) findViewById(R.id.chat_unread_view);
    }

    public void setUnreadCount(String count) {
        // An empty count is skipped, so "0" must be passed as text to show zero.
        if (!TextUtils.isEmpty(count)) {
            unreadText.setText(count);
        }

    }
}
