/*
 * Leaves edit mode in the photo-list activity on click, reaching the activity through the owning
 * factory.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class FooterActionClickListener implements View.OnClickListener {
      final FooterActionsFactory host;

      FooterActionClickListener(FooterActionsFactory host) {
            this.host = host;
      }

      @Override
      public void onClick(View v) {
            host.activity.exitEditMode();
      }
}
