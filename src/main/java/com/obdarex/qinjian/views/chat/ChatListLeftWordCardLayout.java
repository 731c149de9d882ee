/*
 * Holds no state or logic. Its three constructors hand their arguments to
 * ChatListBaseWordCardLayout, which binds the card and handles taps on it.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListLeftWordCardLayout extends ChatListBaseWordCardLayout {
    public ChatListLeftWordCardLayout(Context context) {
        super(context);
    }

    public ChatListLeftWordCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftWordCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
