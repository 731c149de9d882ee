/*
 * Concrete ChatListBaseTextLayout with no overrides; each of the three constructors passes
 * context, attributes and default style through to the base unchanged.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListRightTextLayout extends ChatListBaseTextLayout {

	public ChatListRightTextLayout(Context context ) {
		super(context);
	}

	public ChatListRightTextLayout(Context context, AttributeSet attrs ) {
		super(context, attrs);
	}

	public ChatListRightTextLayout(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
