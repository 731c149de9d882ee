/*
 * Declares no members besides constructors. The three of them forward their arguments unchanged to
 * ChatListBaseLongReadLayout, so all behaviour comes from that class.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListLeftLongReadLayout extends ChatListBaseLongReadLayout {
    public ChatListLeftLongReadLayout(Context context) {
        super(context);
    }

    public ChatListLeftLongReadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftLongReadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
