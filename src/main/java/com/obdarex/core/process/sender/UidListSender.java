/*
 * Requests user info for one or many uids. Both methods send the same code with a long array under
 * key_uids, so the handler sees no difference between them.
 */
package com.obdarex.core.process.sender;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.RequestParams;

public class UidListSender {
    /**
     * 单个 Uid 查询
     */
    public static void sendSingleUidRequest(long uid) {
        RequestParams event = new RequestParams(
                131080);
        Bundle data = new Bundle();
        // A single uid is wrapped in a one-element array so it uses the list request format.
        data.putLongArray("key_uids", new long[]{uid});
        event.setBundle(data);
        SessionManager.getInstance().getProcessor().send(event);
    }

    /* 拉取 用户信息  列表*/
    public static void sendUidListRequest(long[] uids) {
        RequestParams event = new RequestParams(
                131080);
        Bundle data = new Bundle();
        data.putLongArray("key_uids", uids);
        event.setBundle(data);
        SessionManager.getInstance().getProcessor().send(event);
    }
}
