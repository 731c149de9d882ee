package com.tencent.android.tpush;

/** Plain stand-in for the Xinge (Tencent) push SDK: a pass-through text message. */
public class XGPushTextMessage {

    String title;
    String content;
    String customContent;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
