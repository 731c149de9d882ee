/*
 * Thin subclass of ChatListBaseSmallVideoLayout: every constructor forwards its arguments to the
 * same-signature base constructor and nothing else is overridden.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListRightSmallVideoLayout extends ChatListBaseSmallVideoLayout {
	public ChatListRightSmallVideoLayout(Context context) {
		super(context);
	}
	
	public ChatListRightSmallVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ChatListRightSmallVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
}
