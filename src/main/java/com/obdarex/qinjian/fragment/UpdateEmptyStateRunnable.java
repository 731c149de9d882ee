/*
 * Sets the GroupListFragment's notice state. memberCount becomes 1 when any request has status 0,
 * plus the size of the second list. A positive count shows the dot next to the icon.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.core.process.db.entity.GroupRequest;

import java.util.List;

class UpdateEmptyStateRunnable implements Runnable {

  @Override
	public void run() {
		fragment.memberCount = 0;
		if (requestMembers != null && !requestMembers.isEmpty()) {
			// Each element is cast to GroupRequest, so this list must hold only GroupRequest
			// objects.
			for (Object request : requestMembers) {
				// The loop stops at the first status-0 request, so pending requests add at most 1:
				// statuses 1, 0, 0 give 1.
				if (((GroupRequest) request).getStatus() == 0) {
					fragment.memberCount = 1;
					break;
        }
      }
    }

		if (toMeMembers != null && !toMeMembers.isEmpty()) {
			// With that 1 and two entries here, the count is 3; with no status-0 request and an
			// empty list, it stays 0.
			fragment.memberCount += toMeMembers.size();
    }

		// In all three branches the GIF is hidden and the icon is shown; only the dot differs, and
		// it is visible only when the count is positive.
		if (fragment.memberCount > 0) {
			fragment.leftGifView.setVisibility(View.GONE);
			fragment.leftPoint.setVisibility(View.VISIBLE);
			fragment.leftIcon.setVisibility(View.VISIBLE);
		} else if (fragment.showNoticeDot) {
			fragment.leftGifView.setVisibility(View.GONE);
			fragment.leftPoint.setVisibility(View.GONE);
			fragment.leftIcon.setVisibility(View.VISIBLE);
		} else {
			fragment.leftGifView.setVisibility(View.GONE);
			fragment.leftPoint.setVisibility(View.GONE);
			fragment.leftIcon.setVisibility(View.VISIBLE);
    }
  }

  UpdateEmptyStateRunnable(GroupListFragment fragment,
                           List requestMembers,
                           List toMeMembers) {
    super();
    this.fragment = fragment;
    this.requestMembers = requestMembers;
    this.toMeMembers = toMeMembers;
  }

  private final GroupListFragment fragment;
  private final List requestMembers;
  private final List toMeMembers;
}
