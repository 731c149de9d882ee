/*
 * Adds no fields or methods. Each of its three constructors hands its arguments straight to
 * ChatListBaseAlbumTagLayout, which supplies all of its behaviour.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListLeftAlbumTagLayout extends ChatListBaseAlbumTagLayout {

    public ChatListLeftAlbumTagLayout(Context context) {
        super(context);
    }

    public ChatListLeftAlbumTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftAlbumTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
