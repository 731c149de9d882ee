package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * Empty placeholder used as the right action while the group is inactive.
 *
 * <p>Performs no work.
 */
class DisabledClickListener implements View.OnClickListener {
      final PhotoBarActionsFactory host;

      DisabledClickListener(PhotoBarActionsFactory host) {
            this.host = host;
      }

      /**
       * Consumes the tap with no effect while the group is inactive.
       */
      @Override
      public void onClick(View v) {
      }
}
