/*
 * Runs on the UI thread after a failed share. It shows the share_failed toast unless count equals
 * 5050, and it dismisses the host's loading dialog in both cases.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class ShareFailRunnable implements Runnable {
            final QrcodeShareListener host;
            final int count;

            ShareFailRunnable(QrcodeShareListener host, int count) {
                  this.host = host;
                  this.count = count;
            }

            @Override
            public void run() {
                  if (count != 5050) {
                        ToastUtils.show(R.string.share_failed);
                  }
                  host.activity.dismissLoadingDialog();
            }
      }
