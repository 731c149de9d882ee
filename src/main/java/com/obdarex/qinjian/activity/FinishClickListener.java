/*
 * Closes the photo-list activity, reached through the factory's activity field, when the view is
 * clicked.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
      final PhotoBarActionsFactory host;

      FinishClickListener(PhotoBarActionsFactory host) {
            this.host = host;
      }

      @Override
      public void onClick(View v) {
            host.activity.finish();
      }
}
