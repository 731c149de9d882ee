/*
 * Builds chat-related commands and hands them to the session's processor. Each static method
 * creates a RequestParams with its own fixed numeric code, attaches a Bundle of typed values under
 * string keys when the command carries data, and passes it to
 * SessionManager.getInstance().getProcessor().send(). The class holds no state, so calls are
 * independent. Whatever handles each code must read back the same keys and value types written
 * here.
 */
package com.obdarex.core.process.sender;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.RequestParams;

public class ChatCommandSender {
    public static void sendTextContent(String data) {
        RequestParams event = new RequestParams(
                36865);
        Bundle bundle = new Bundle();
        // The text goes in as-is under key_content; Bundle stores a null string as null rather
        // than rejecting it.
        bundle.putString("key_content", data);
        event.setBundle(bundle);
        SessionManager.getInstance().getProcessor().send(event);
    }

    /**
     * 进群命令
     */
    public static void sendGroupEnter(long gid) {
        RequestParams event = new RequestParams(
                36866);
        Bundle data = new Bundle();
        // Enter and exit both write key_gid and differ only in the code, so a handler tells them
        // apart by the code alone.
        data.putLong("key_gid", gid);
        event.setBundle(data);
        SessionManager.getInstance().getProcessor().send(event);
    }

    /**
     * 出群命令
     */
    public static void sendGroupExit(long gid) {
        RequestParams event = new RequestParams(
                36867);
        Bundle data = new Bundle();
        data.putLong("key_gid", gid);
        event.setBundle(data);
        SessionManager.getInstance().getProcessor().send(event);
    }

    /**
     * 同步开始
     */
    public static void sendSyncStart() {
        RequestParams event = new RequestParams(
                36868);
        // Sync start and stop attach no Bundle; the code is the whole command.
        SessionManager.getInstance().getProcessor().send(event);
    }

    /**
     * 同步结束
     */
    public static void sendSyncStop() {
        RequestParams event = new RequestParams(
                36869);
        SessionManager.getInstance().getProcessor().send(event);
    }

    /**
     * 发送拉取请求
     */
    public static void sendPullRequest(int pulltype) {
        RequestParams event = new RequestParams(
                36871);
        Bundle bundle = new Bundle();
        bundle.putInt("key_pulltype", pulltype);
        event.setBundle(bundle);
        SessionManager.getInstance().getProcessor().send(event);
    }

    /**
     * 发送翻页请求
     */
    public static void sendPageRequest(int page) {
        RequestParams event = new RequestParams(
                36872);
        Bundle bundle = new Bundle();
        bundle.putInt("key_page", page);
        event.setBundle(bundle);
        SessionManager.getInstance().getProcessor().send(event);
    }

    /**
     * 根据时间拉取消息从服务端
     */
    public static void sendTimePullRequest(long time, int pullType, int id) {
        RequestParams event = new RequestParams(
                36873);
        Bundle bundle = new Bundle();
        bundle.putLong("key_time", time);
        bundle.putInt("key_pulltype", pullType);
        // The id argument is stored under key_pullsize, not under an id key; key_pulltype is the
        // same key sendPullRequest writes.
        bundle.putInt("key_pullsize", id);
        event.setBundle(bundle);
        SessionManager.getInstance().getProcessor().send(event);
    }
}
