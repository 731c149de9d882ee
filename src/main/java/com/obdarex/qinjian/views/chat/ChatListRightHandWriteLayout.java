/*
 * Adds no behavior to ChatListBaseHandWriteLayout; its three constructors forward their arguments
 * unchanged, so the view can be created in code or inflated from layout XML.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListRightHandWriteLayout extends ChatListBaseHandWriteLayout {

	public ChatListRightHandWriteLayout(Context context) {
		super(context);
	}

	public ChatListRightHandWriteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatListRightHandWriteLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
