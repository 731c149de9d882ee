/*
 * Static helpers that each build a RequestParams with its own type code and hand it to the
 * processor of the SessionManager singleton. The bundle keys they fill are the ones RequestParams
 * reads back through getToType, getToId, getGroupId and getContent. sendToTarget and sendOther
 * fill the same three keys and differ only in the type code they send.
 */
package com.obdarex.core.process.event;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;

public class ChatRequests {
  public static void sendDefault() {
    // No bundle is set, so the default empty one is sent and every RequestParams getter on it
    // returns 0 or null.
    RequestParams params = new RequestParams(1048577);
    SessionManager.getInstance().getProcessor().send(params);
  }

  public static void sendToTarget(int toType, long toId, long gid) {
    RequestParams params = new RequestParams(1048578);
    Bundle bundle = new Bundle();
    bundle.putInt("key_totype", toType);
    bundle.putLong("key_toid", toId);
    bundle.putLong("key_gid", gid);
    params.setBundle(bundle);
    SessionManager.getInstance().getProcessor().send(params);
  }

  public static void sendWithContent(int toType, long toId, long gid, String content) {
    RequestParams params = new RequestParams(1048579);
    Bundle bundle = new Bundle();
    bundle.putInt("key_totype", toType);
    bundle.putLong("key_toid", toId);
    bundle.putLong("key_gid", gid);
    bundle.putString("key_content", content);
    params.setBundle(bundle);
    SessionManager.getInstance().getProcessor().send(params);
  }

  public static void sendOther(int toType, long toId, long gid) {
    RequestParams params = new RequestParams(1048580);
    Bundle bundle = new Bundle();
    bundle.putInt("key_totype", toType);
    bundle.putLong("key_toid", toId);
    bundle.putLong("key_gid", gid);
    params.setBundle(bundle);
    SessionManager.getInstance().getProcessor().send(params);
  }
}
