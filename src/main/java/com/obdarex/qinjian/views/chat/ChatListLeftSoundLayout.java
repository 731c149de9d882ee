/*
 * Only forwards construction. Its three constructors call the matching ChatListBaseSoundLayout
 * constructors, which provide every behaviour.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListLeftSoundLayout extends ChatListBaseSoundLayout {
    public ChatListLeftSoundLayout(Context context) {
        super(context);
    }

    public ChatListLeftSoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftSoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
