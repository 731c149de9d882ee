/*
 * Rebuilds the single-selection group list from a message list request. The groups list is
 * refilled with every group except the fragment's own and sorted by time. The list or the empty
 * view is then shown, depending on whether any groups remain.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.MessageListRequest;
import com.obdarex.qinjian.feed.MessageTextUtils;

class RefreshSelectionListRunnable implements Runnable {

  @Override
  public void run() {
    // The list is cleared first, so a null request or a null message list leaves it empty and
    // leads to the empty view.
    fragment.groups.clear();
    if (request != null && request.getMessages() != null) {
      for (Group group : request.getMessages()) {
        // Skips the current group: with groupId 7 and groups 3, 7 and 9, only 3 and 9 are kept.
        if (group.getGroupId() != fragment.groupId)
          fragment.groups.add(group);
      }
    }
    MessageTextUtils.sortByTime(fragment.groups);
    // Only a non-empty list is handed to the adapter. When the list is empty, the adapter keeps
    // its previous data while the list and divider are hidden.
    if (fragment.groups != null && fragment.groups.size() > 0) {
      fragment.adapter.setGroups(fragment.groups);
      fragment.emptyView.setVisibility(View.GONE);
      fragment.listView.setVisibility(View.VISIBLE);
      fragment.dividerLine.setVisibility(View.VISIBLE);
    } else {
      fragment.emptyView.setVisibility(View.VISIBLE);
      fragment.listView.setVisibility(View.GONE);
      fragment.dividerLine.setVisibility(View.GONE);
    }
  }

  RefreshSelectionListRunnable(GroupListSingleSelectionFragment fragment1,
                               MessageListRequest request) {
    super();
    fragment = fragment1;
    this.request = request;
  }

  private final GroupListSingleSelectionFragment fragment;
  private final MessageListRequest request;
}
