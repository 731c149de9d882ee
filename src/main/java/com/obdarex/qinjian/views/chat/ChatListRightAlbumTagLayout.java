/*
 * Defines only the three standard view constructors. Each forwards to ChatListBaseAlbumTagLayout,
 * which supplies every behaviour this type has.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListRightAlbumTagLayout extends ChatListBaseAlbumTagLayout {

    public ChatListRightAlbumTagLayout(Context context) {
        super(context);
    }

    public ChatListRightAlbumTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListRightAlbumTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
