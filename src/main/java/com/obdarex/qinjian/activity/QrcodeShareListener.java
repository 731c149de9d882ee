/*
 * Share callback for the QR code screen. Success and failure each post a runnable to the UI
 * thread, the failure runnable carrying the count value, and the start event does nothing.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.share.ShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

class QrcodeShareListener implements ShareManager.ShareListener {
            final GroupQrcodeActivity activity;

            QrcodeShareListener(GroupQrcodeActivity activity) {
                  this.activity = activity;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SHARE_MEDIA board, SocializeEntity entity, int count) {
                  activity.runOnUiThread(new ShareSuccessRunnable(this));
            }

            @Override
            public void onFailure(SHARE_MEDIA board, SocializeEntity entity, int count) {
                  // The count is passed along so ShareFailRunnable can skip its toast for one
                  // particular value.
                  activity.runOnUiThread(new ShareFailRunnable(this, count));
            }
      }
