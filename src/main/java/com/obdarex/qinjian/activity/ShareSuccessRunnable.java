package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/**
 * UI updates executed on the main thread after a successful share.
 *
 * <p>Dismisses the loading dialog, shows a success icon toast and, when the
 * error dialog exists, dismisses both host dialogs.
 */
class ShareSuccessRunnable implements Runnable {
      /**
       * Runs on the UI thread after a share succeeds.
       */
      final QrcodeShareListener host;

      ShareSuccessRunnable(QrcodeShareListener host) {
            this.host = host;
      }

      @Override
      public void run() {
            host.activity.dismissLoadingDialog();
            ToastUtils.showIconToast(R.drawable.icon_yifasong_n_m, R.string.share_sucess_tips);
            // The second dialog is dismissed only when the error dialog exists.
            if (host.activity.errorDialog != null) {
                  host.activity.errorDialog.dismiss();
                  host.activity.loadingDialog4.dismiss();
            }
      }
}
