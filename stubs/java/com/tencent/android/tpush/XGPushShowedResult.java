package com.tencent.android.tpush;

/** Plain stand-in for the Xinge (Tencent) push SDK: a notification that was shown. */
public class XGPushShowedResult {
}
