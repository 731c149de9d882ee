/*
 * Acts only on a click that isQuickClick does not reject. It shows a toast whose text
 * ImagePathUtils.formatCount builds from the QR code bitmap, then dismisses loadingDialog4.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.ImagePathUtils;
import com.obdarex.qinjian.util.ToastUtils;

class QrcodeShareClickListener implements View.OnClickListener {
            final GroupQrcodeActivity activity;

            QrcodeShareClickListener(GroupQrcodeActivity activity) {
                  this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                  if (!activity.isQuickClick(v)) {
                        ToastUtils.show(ImagePathUtils.formatCount(activity.getQrcodeBitmap()));
                        activity.loadingDialog4.dismiss();
                  }
            }
      }
