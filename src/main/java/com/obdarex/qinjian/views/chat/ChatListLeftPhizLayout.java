/*
 * All behaviour comes from ChatListBasePhizLayout. The three constructors here only forward their
 * context, attribute set and default style.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListLeftPhizLayout extends ChatListBasePhizLayout {

    public ChatListLeftPhizLayout(Context context) {
        super(context);
    }

    public ChatListLeftPhizLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftPhizLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
