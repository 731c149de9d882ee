/*
 * Empty subclass of Umeng's WXCallbackActivity; all its behaviour is inherited.
 */
package com.obdarex.qinjian.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
