/*
 * Builds and sends image requests through the session processor: requestImage asks for one image
 * (value 262157), and requestImagePage asks for a page around a current image (value 262158). Both
 * use the same bundle keys for group, target type and target id.
 */
package com.obdarex.core.process.sender;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.RequestParams;

public class ImageSender {
	
    public static void requestImage(long gid,int toType,long msgId,long itemId){
        RequestParams params = new RequestParams(262157);
        Bundle bundle = new Bundle();
        bundle.putLong("key_gid", gid);
        bundle.putInt("key_totype", toType);
        bundle.putLong("key_toid", msgId);
        // The item id goes under key_imgseq.
        bundle.putLong("key_imgseq", itemId);
        params.setBundle(bundle);
        SessionManager.getInstance().getProcessor().send(params);
    }
    public static void requestImagePage(long gid,int toType,long msgId,long currentMsgId,int dir,int count){
        RequestParams params = new RequestParams(262158);
        Bundle bundle = new Bundle();
        bundle.putLong("key_gid", gid);
        bundle.putInt("key_totype", toType);
        bundle.putLong("key_toid", msgId);
        // The current message id reuses key_imgseq, the key that holds itemId in requestImage.
        bundle.putLong("key_imgseq", currentMsgId);
        // The direction and page size go under key_pulltype and key_pullsize as ints; for example
        // dir 1 and count 20 put 1 and 20 in the bundle as given, with no range check.
        bundle.putInt("key_pulltype", dir);
        bundle.putInt("key_pullsize", count);
        params.setBundle(bundle);
        SessionManager.getInstance().getProcessor().send(params);
    }
}
