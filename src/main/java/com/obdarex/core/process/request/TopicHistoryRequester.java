package com.obdarex.core.process.request;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.RequestParams;

/**
 * Static senders for the topic requests. Lists come back as a CallEvent 45058 (param: the topics),
 * a topic's detail as 45059 (param: the Topic) and its posts as 45060 (param: the posts).
 */
public class TopicHistoryRequester {

    /** The topics open now, for the topic picker. */
    public static void requestTopicList(int page) {
        send(45058, page, 1, 0);
    }

    /** Past topics, one page. */
    public static void requestHistoryList(int page) {
        send(45058, page, 0, 0);
    }

    public static void requestTopicDetail(long topicId) {
        send(45059, 0, 0, topicId);
    }

    public static void requestTopicFeeds(long topicId, int page) {
        send(45060, page, 0, topicId);
    }

    private static void send(int type, int page, int pullType, long topicId) {
        RequestParams params = new RequestParams(type);
        Bundle bundle = new Bundle();
        bundle.putInt("key_page", page);
        params.setBundle(bundle);
        params.setPullType(pullType);
        params.setToId(topicId);
        SessionManager.getInstance().getProcessor().send(params);
    }
}
