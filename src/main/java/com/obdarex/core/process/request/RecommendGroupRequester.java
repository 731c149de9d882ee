package com.obdarex.core.process.request;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.RequestParams;

/**
 * Static senders for the world's recommendations: the blocks of the recommend page (CallEvent
 * 36874, param: the blocks, data 0: the activities) and one block's groups (36875, param: the
 * groups).
 */
public class RecommendGroupRequester {

    public static void requestRecommend(int page) {
        send(36874, 0, page);
    }

    public static void requestGroupList(long id, int page) {
        send(36875, id, page);
    }

    private static void send(int type, long id, int page) {
        RequestParams params = new RequestParams(type);
        Bundle bundle = new Bundle();
        bundle.putInt("key_page", page);
        params.setBundle(bundle);
        params.setGroupId(id);
        SessionManager.getInstance().getProcessor().send(params);
    }
}
