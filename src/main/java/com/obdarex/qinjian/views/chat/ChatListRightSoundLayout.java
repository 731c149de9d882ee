/*
 * Inherits all behavior from ChatListBaseSoundLayout; the three constructors exist only so the
 * view can be built from code or inflated from XML.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListRightSoundLayout extends ChatListBaseSoundLayout {

	public ChatListRightSoundLayout(Context context) {
		super(context);
	}

	public ChatListRightSoundLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatListRightSoundLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
