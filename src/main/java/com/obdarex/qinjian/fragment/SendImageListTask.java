/*
 * Turns a list of picked photos into rotated image messages for the fragment's current
 * conversation. It sends them all in one MessageListPacket through the session's processor.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.util.MessageFactory;

import java.util.ArrayList;
import java.util.List;

class SendImageListTask implements Runnable {

    final ChatModeImageFragment fragment;
    /**
     * A raw list: every element must be a JyPhoto, or the cast in run throws ClassCastException.
     */
    final ArrayList photos;

    SendImageListTask(ChatModeImageFragment fragment, ArrayList photos) {
        this.fragment = fragment;
        this.photos = photos;
    }

    @Override
    public void run() {
        List<JyMessage> messages = new ArrayList(photos.size());
        MessageListPacket packet = new MessageListPacket();
        JyMessage message;
        for (Object object : photos) {
            JyPhoto photo = (JyPhoto) object;
            message = MessageFactory.createRotatedImageMessage(fragment.messageType, fragment.toId, fragment.toType, fragment.groupId, photo.getLargePicture(), photo.getRotation());
            // Photos for which the factory returns null are skipped, so the packet may hold fewer
            // messages than there are photos, or none.
            if (message != null) {
                messages.add(message);
            }
        }
        packet.setMessages(messages);
        // The packet is sent even when no message was created.
        SessionManager.getInstance().getProcessor().send(packet);
    }
}
