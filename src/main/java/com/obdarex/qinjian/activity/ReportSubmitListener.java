/*
 * Submits a complaint on click. Quick repeat clicks are dropped, and a selection of 0 shows an
 * error popup under the title bar instead of sending. Otherwise a loading dialog is shown and the
 * request goes out with the feed, group, user, selected item and content.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.ErrorTipPopup;

class ReportSubmitListener implements View.OnClickListener {
    private final ReportComplaintActivity activity;

    ReportSubmitListener(ReportComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.isQuickClick(v)) {
            return;
        }

        // A zero selection is rejected before any loading dialog appears; the popup is kept in
        // activity.popup.
        if (activity.selectedItem == 0) {
            activity.popup = new ErrorTipPopup(activity, AppUtils
                    .getLocalizedString(R.string.report_complaint_error_tips));
            activity.popup.showBelow(activity.titleLayout);
            return;
        }

        activity.showLoading();
        FeedCommands.requestFeedAvatarComment(activity.feedId, activity.groupId, activity.userId, activity.selectedItem, activity.content);
    }
}
