/*
 * Builds a RequestParams with the fixed value 32769, puts the group id and time in its bundle, and
 * sends it through the session processor.
 */
package com.obdarex.core.process.sender;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.RequestParams;

public class GroupTimeSender {
	
    public static void sendGroupTime(long gid,long time){
        RequestParams params = new RequestParams(32769);
        Bundle bundle = new Bundle();
        bundle.putLong("key_gid", gid);
        // Both values are longs under key_gid and key_time, and the receiver must read them with
        // getLong.
        bundle.putLong("key_time", time);
        params.setBundle(bundle);
        SessionManager.getInstance().getProcessor().send(params);
    }
}
