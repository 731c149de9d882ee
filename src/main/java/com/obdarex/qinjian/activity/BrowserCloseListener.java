/*
 * Finishes the browser activity on every click of its close control, with no quick-click
 * filtering.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class BrowserCloseListener implements View.OnClickListener{

    final BrowserActivity activity;

    BrowserCloseListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
    
}
