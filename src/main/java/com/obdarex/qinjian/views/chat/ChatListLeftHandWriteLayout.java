/*
 * Has no behaviour of its own. All three constructors, including the (Context, AttributeSet) one
 * used by layout inflation, forward unchanged to ChatListBaseHandWriteLayout.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListLeftHandWriteLayout extends ChatListBaseHandWriteLayout {
    public ChatListLeftHandWriteLayout(Context context) {
        super(context);
    }

    public ChatListLeftHandWriteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftHandWriteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
