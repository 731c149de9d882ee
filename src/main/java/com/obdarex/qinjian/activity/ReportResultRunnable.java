/*
 * Handles the reply to a complaint submission on the UI thread. The loading dialog is dismissed
 * first. A reply whose count differs from the selected item is then ignored. Otherwise a success
 * shows a toast and closes the screen, and a failure shows the server's message.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.IntResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class ReportResultRunnable implements Runnable {
    private final ReportComplaintActivity activity;
    private final ResponseEntity event;

    ReportResultRunnable(ReportComplaintActivity activity, ResponseEntity event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        if (event instanceof IntResponse) {
            activity.dismissLoadingDialog();
            // For example, with selectedItem 2 a reply carrying count 3 returns here, after the
            // dialog has already been dismissed.
            if (((IntResponse) event).getCount() != activity.selectedItem) {
                return;
            }
            if (event.getResultCode() == 0) {
                ToastUtils.show(R.string.report_complaint_succeed);
                activity.finish();
            } else {
                ToastUtils.show(event.getResultMsg());
            }
        }
    }
}
