/*
 * Sends message-sequence reports and outgoing chat messages to the session's processor, each as a
 * RequestParams with a fixed code and a Bundle.
 */
package com.obdarex.core.process.sender;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.RequestParams;

public class MessageSender {

    /**
     * 读取序列上报
     */
    public static void sendReadSeq(int type, long id, long gid,
            double maxdb, long maxserver) {
        // Read and delivery reports build identical Bundles and differ only in the code. maxdb is
        // stored as a double under key_seq and maxserver as a long under key_msglocalseq, so the
        // handler must read them with those types.
        RequestParams event = new RequestParams(
                196620);
        Bundle bundle = new Bundle();
        bundle.putInt("key_totype", type);
        bundle.putLong("key_toid", id);
        bundle.putLong("key_gid", gid);
        bundle.putDouble("key_seq", maxdb);
        bundle.putLong("key_msglocalseq", maxserver);
        event.setBundle(bundle);
        SessionManager.getInstance().getProcessor().send(event);
    }

    /**
     * 送达序列
     */
    public static void sendDeliverSeq(int type, long id, long gid,
            double maxdb, long maxserver) {
        RequestParams event = new RequestParams(
                196621);
        Bundle bundle = new Bundle();
        bundle.putInt("key_totype", type);
        bundle.putLong("key_toid", id);
        bundle.putLong("key_gid", gid);
        bundle.putDouble("key_seq", maxdb);
        bundle.putLong("key_msglocalseq", maxserver);
        event.setBundle(bundle);
        SessionManager.getInstance().getProcessor().send(event);
    }

    public static void sendChatMessage(final JyMessage msg) {
        final RequestParams event = new RequestParams(196622);
        Bundle data = new Bundle();
        // Written with putParcelable, so JyMessage is a Parcelable; the handler gets the message
        // back from key_message.
        data.putParcelable("key_message", msg);
        event.setBundle(data);
        SessionManager.getInstance().getProcessor().send(event);
    }
}
