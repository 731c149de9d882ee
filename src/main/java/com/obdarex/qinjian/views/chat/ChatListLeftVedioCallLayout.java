/*
 * Constructor-only subclass of ChatListBaseVedioCallLayout that inherits all parsing, styling and
 * click handling unchanged, adding only a distinct view type.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListLeftVedioCallLayout extends ChatListBaseVedioCallLayout {

	public ChatListLeftVedioCallLayout(Context context) {
		super(context);
	}
	
	public ChatListLeftVedioCallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftVedioCallLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
