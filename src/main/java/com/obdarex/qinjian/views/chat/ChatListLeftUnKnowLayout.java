/*
 * A type with only pass-through constructors. Each forwards to ChatListBaseUnKnowLayout, which
 * shows the fixed text for every message.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListLeftUnKnowLayout extends ChatListBaseUnKnowLayout {

    public ChatListLeftUnKnowLayout(Context context) {
        super(context);
    }

    public ChatListLeftUnKnowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftUnKnowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
