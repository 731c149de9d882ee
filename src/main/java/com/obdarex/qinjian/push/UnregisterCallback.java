/*
 * Logs whether the push SDK accepted an unregister request. Neither outcome changes
 * PushRegistrar's state or schedules a retry.
 */
package com.obdarex.qinjian.push;

import com.obdarex.core.log.Logger;
import com.tencent.android.tpush.XGIOperateCallback;

class UnregisterCallback implements XGIOperateCallback {
    final PushRegistrar registrar;

    UnregisterCallback(PushRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onSuccess(Object data, int flag) {
        Logger.i(PushRegistrar.TAG, "+++ unregister push sucess");
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        Logger.i(PushRegistrar.TAG, "+++ unregister push failed");
    }
}
