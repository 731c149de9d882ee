package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * Empty placeholder click listener.
 */
class EmptyClickListener implements View.OnClickListener {
      /**
       * Back reference to the creating factory; onClick never reads it.
       */
      final FooterActionsFactory host;

      EmptyClickListener(FooterActionsFactory host) {
            this.host = host;
      }

      @Override
      public void onClick(View v) {
      }
}
