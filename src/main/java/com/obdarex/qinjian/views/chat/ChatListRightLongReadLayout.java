/*
 * Adds nothing to ChatListBaseLongReadLayout; the three constructors only hand context, attributes
 * and style through, so both code and XML inflation work.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListRightLongReadLayout extends ChatListBaseLongReadLayout {

	public ChatListRightLongReadLayout(Context context) {
		super(context);
	}

	public ChatListRightLongReadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatListRightLongReadLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
}
