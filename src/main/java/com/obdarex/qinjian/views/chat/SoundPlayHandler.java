/*
 * Reacts to playback status messages for a sound row, switching on arg1 to update the unread dot,
 * progress or animator on the layout.
 */
package com.obdarex.qinjian.views.chat;

import android.os.Handler;
import android.os.Message;

import com.obdarex.core.log.Logger;

class SoundPlayHandler extends Handler {
    final ChatListBaseSoundLayout layout;

    SoundPlayHandler(ChatListBaseSoundLayout chatListBaseSoundLayout) {
        this.layout = chatListBaseSoundLayout;
    }

    public void handleMessage(Message message) {
        // Codes 10 and 13 share the end-of-playback path, 11 updates progress on each message, 12
        // pauses, and any other arg1 is dropped; handling runs on the looper bound at
        // construction.
        switch (message.arg1) {
            case 10:
            case 13:
                Logger.d(this.layout.tag, "播放完毕，点击重新播放");
                this.layout.updateUnreadDot();
                this.layout.stopPlayAnimator();
                return;
            case 11:
                Logger.d(this.layout.tag, "正在播放");
                this.layout.updatePlayProgress();
                return;
            // Pause runs the same unread-dot step as the end state, then pauses the animation.
            case 12:
                Logger.d(this.layout.tag, "暂停播放");
                this.layout.updateUnreadDot();
                this.layout.pausePlayAnimator();
                return;
            default:
                return;
        }
    }
}
