/*
 * Sends a RequestParams with the fixed value 655361 through the session processor, with the target
 * type and a FavoriteItem in its bundle.
 */
package com.obdarex.core.process.sender;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.FavoriteItem;
import com.obdarex.core.process.event.RequestParams;

public class ExtraSender {
	
    public static void sendExtra(int toType,FavoriteItem item){
        RequestParams params = new RequestParams(655361);
        Bundle bundle = new Bundle();
        bundle.putInt("key_totype", toType);
        // The item goes in as a Serializable under key_extra, so FavoriteItem must be serializable
        // for the bundle to carry it.
        bundle.putSerializable("key_extra", item);
        params.setBundle(bundle);
        SessionManager.getInstance().getProcessor().send(params);
    }
}
