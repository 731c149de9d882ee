/*
 * Destroys the browser activity's WebView and clears the field, so the activity keeps no reference
 * to the destroyed view.
 */
package com.obdarex.qinjian.activity;

class BrowserDestroyRunnable implements Runnable {

    final BrowserActivity activity;

    BrowserDestroyRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.destroy();
        activity.webView = null;
    }
    
}
