/*
 * Opens the options popup for a feed item on click, building it from the first GroupLocation found
 * in the screen's items.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.GroupLocation;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.FeedOptionsPopup;

/*package*/ class FeedDetailPopupClickListener implements View.OnClickListener {
    final FeedDetailActivity activity;

    FeedDetailPopupClickListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void onClick(View view) {
        // Only the first GroupLocation is used; when there is none, the click does nothing.
        for (int i = 0; i < activity.items.size(); i++) {
            if (activity.items.get(i) instanceof GroupLocation) {
                GroupLocation location = (GroupLocation) activity.items.get(i);
                // The master flag is true when the current user's entry, looked up by the session
                // uid, has master equal to 1.
                boolean z = activity.findById(SessionManager.getInstance().getUid()).getMaster() == 1;
                this.activity.dialog = new FeedOptionsPopup(activity, location, z, activity, activity);
                // The popup drops down from the clicked view, shifted 10 dp to the left.
                activity.dialog.showAsDropDown(view, -AppUtils.dpToPx(10.0f), 0);
                return;
            }
        }
    }
}
