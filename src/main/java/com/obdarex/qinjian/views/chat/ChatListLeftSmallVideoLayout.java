/*
 * Declares only constructors. Each passes its arguments untouched to ChatListBaseSmallVideoLayout,
 * so inflating this type gives that class's behaviour.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListLeftSmallVideoLayout extends ChatListBaseSmallVideoLayout {


    public ChatListLeftSmallVideoLayout(Context context) {
        super(context);
    }

    public ChatListLeftSmallVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftSmallVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
