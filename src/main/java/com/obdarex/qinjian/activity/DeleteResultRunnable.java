package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/**
 * Delete dialog UI updates.
 *
 * <p>When a delete-member response is posted to the UI thread, the loading
 * dialog is dismissed. For event 4120 a result code of 0 shows the success
 * toast, any other code shows the response message.
 */
class DeleteResultRunnable implements Runnable {
      final GroupDeleteMemberActivity activity;
      final ResponseEntity result;

      DeleteResultRunnable(GroupDeleteMemberActivity activity, ResponseEntity result) {
            this.activity = activity;
            this.result = result;
      }

      @Override
      public void run() {
            // The dialog is dismissed before the null check, so a null result still clears it.
            activity.dismissLoadingDialog();
            if (result != null) {
                  // A null result or any other event id only dismisses the dialog.
                  switch (result.getEventId()) {
                        case 4120:
                              if (result.getResultCode() == 0) {
                                    ToastUtils.show(R.string.delete_success);
                              } else {
                                    // The server's own message is shown for any nonzero result
                                    // code.
                                    ToastUtils.show(result.getResultMsg());
                              }
                              break;
                        default:
                              break;
                  }
            }
      }
}
