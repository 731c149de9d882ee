/*
 * Builds one rotated image message for the fragment's conversation from a single path and sends it
 * alone in a MessageListPacket.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.util.MessageFactory;

class SendSingleImageTask implements Runnable {

    final ChatModeImageFragment fragment;
    final String path;
    /**
     * Passed to the factory in the rotation position, the same slot that SendImageListTask fills
     * with a photo's rotation.
     */
    final int index;


    SendSingleImageTask(ChatModeImageFragment fragment, String path, int index) {
        this.fragment = fragment;
        this.path = path;
        this.index = index;
    }

    @Override
    public void run() {
        JyMessage message = MessageFactory.createRotatedImageMessage(fragment.messageType, fragment.toId, fragment.toType, fragment.groupId, path, index);
        // If the factory returns null, nothing is sent and no error is reported.
        if (message != null) {
            MessageListPacket packet = new MessageListPacket();
            packet.setMessage(message);
            SessionManager.getInstance().getProcessor().send(packet);
        }
    }
}
