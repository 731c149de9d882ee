package com.tencent.android.tpush;

/** Plain stand-in for the Xinge (Tencent) push SDK: the result callback of register/unregister. */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
