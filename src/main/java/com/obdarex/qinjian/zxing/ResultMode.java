package com.obdarex.qinjian.zxing;

/**
 * Where a scan result goes: nowhere yet, back to an app that asked by intent, or to a link.
 */
enum ResultMode {
    NONE,
    NATIVE_APP_INTENT,
    ZXING_LINK
}
