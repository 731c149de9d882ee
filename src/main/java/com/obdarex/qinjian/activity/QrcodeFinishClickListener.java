/*
 * Closes the group QR code activity when its attached view is clicked, with no repeat-tap check.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class QrcodeFinishClickListener implements View.OnClickListener {
            final GroupQrcodeActivity activity;

            QrcodeFinishClickListener(GroupQrcodeActivity activity) {
                  this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                  activity.finish();
            }
      }
