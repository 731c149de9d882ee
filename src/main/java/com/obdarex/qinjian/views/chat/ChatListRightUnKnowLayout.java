/*
 * Subclass of ChatListBaseUnKnowLayout that adds no code; its three constructors forward their
 * arguments to the base class.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListRightUnKnowLayout extends ChatListBaseUnKnowLayout {

	public ChatListRightUnKnowLayout(Context context) {
		super(context);
	}

	public ChatListRightUnKnowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatListRightUnKnowLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
