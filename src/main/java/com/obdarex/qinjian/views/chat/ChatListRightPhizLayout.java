/*
 * A ChatListBasePhizLayout subclass whose three constructors forward unchanged to the base class,
 * so all drawing and click handling come from the parent.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListRightPhizLayout extends ChatListBasePhizLayout {

	public ChatListRightPhizLayout(Context context) {
		super(context);
	}

	public ChatListRightPhizLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatListRightPhizLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
}
