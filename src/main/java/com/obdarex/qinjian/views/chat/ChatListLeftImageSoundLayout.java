/*
 * Contributes nothing beyond its type. Each constructor passes its context, attributes and style
 * straight to ChatListBaseImageSoundLayout, which does all of the binding.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListLeftImageSoundLayout extends ChatListBaseImageSoundLayout {

    public ChatListLeftImageSoundLayout(Context context) {
        super(context);
    }

    public ChatListLeftImageSoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftImageSoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
