/*
 * Wraps one media upload in an HttpRequestPacket carrying the target URL, the file path and the
 * media kind, and sends it through the session's processor like the command senders.
 */
package com.obdarex.core.process.sender;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.model.MediaUtils.MediaKind;
import com.obdarex.core.process.event.HttpRequestPacket;

import java.util.Map;

public class UploadTaskSender {
    public static void sendUploadTask(String url, String filePath,
                                      MediaKind mediaKind, Map<String, String> uploadParams) {
        HttpRequestPacket packet = new HttpRequestPacket();
        packet.setUrl(url);
        packet.setMethod(filePath);
        packet.setMediaKind(mediaKind);
        // uploadParams becomes the packet's headers only when non-null; otherwise setHeaders is
        // not called.
        if (null != uploadParams) {
            packet.setHeaders(uploadParams);
        }
        SessionManager.getInstance().getProcessor().send(packet);
    }
}
