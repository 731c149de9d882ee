/*
 * Back-button handler for the report screen: a click finishes ReportComplaintActivity without
 * submitting anything.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class ReportBackListener implements View.OnClickListener {
    private final ReportComplaintActivity activity;

    ReportBackListener(ReportComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
