/*
 * Concrete subclass of ChatListBaseImageSoundLayout with no logic of its own: each of its three
 * constructors passes its arguments straight to the matching base constructor.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListRightImageSoundLayout extends ChatListBaseImageSoundLayout {


	public ChatListRightImageSoundLayout(Context context) {
		super(context);
	}

	public ChatListRightImageSoundLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatListRightImageSoundLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	
}
