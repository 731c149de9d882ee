/*
 * Constructor-only subclass of ChatListBaseVedioCallLayout that adds no behaviour of its own.
 * Parsing, styling and call handling all come from the base class.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListRightVedioCallLayout extends ChatListBaseVedioCallLayout {

	public ChatListRightVedioCallLayout(Context context) {
		super(context);
	}
	
	public ChatListRightVedioCallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListRightVedioCallLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
