/*
 * Adds nothing to ChatListBaseTextLayout. Its three constructors forward their arguments, so width
 * handling still needs setMaxWidth before binding.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListLeftTextLayout extends ChatListBaseTextLayout {

    public ChatListLeftTextLayout(Context context) {
        super(context);
    }

    public ChatListLeftTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
