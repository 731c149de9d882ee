package com.tencent.android.tpush;

/** Plain stand-in for the Xinge (Tencent) push SDK: a notification that was opened (0) or cleared (2). */
public class XGPushClickedResult {

    long actionType;
    String customContent;

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [actionType=" + actionType + ", customContent=" + customContent + "]";
    }
}
