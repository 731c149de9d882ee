/*
 * Redraws the group notice screen on the UI thread from three lists. The title shows the count of
 * pending group requests plus every extra entry. The notices then either feed the adapter or give
 * way to an empty-state message.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.db.entity.GroupRequest;
import com.obdarex.qinjian.R;

import java.util.List;

/**
 * UI updater executed on the main thread when group notices change.
 *
 * <p>Counts pending group requests plus the extra entries into the title,
 * then refreshes the list adapter (or shows the empty view).
 */
class NoticeRefreshRunnable implements Runnable {
      final GroupNoticActivity activity;
      final List notices;
      final List groups;
      final List extras;

      NoticeRefreshRunnable(GroupNoticActivity activity, List notices,
                             List groups, List extras) {
            this.activity = activity;
            this.notices = notices;
            this.groups = groups;
            this.extras = extras;
      }

      @Override
      public void run() {
            // notices must be non-null here because it is read at once. An empty list shows the
            // plain title with no count.
            if (!notices.isEmpty()) {
                  int groupRequestCount = 0;
                  if (groups != null && !groups.isEmpty()) {
                        for (GroupRequest item : (List<GroupRequest>) groups) {
                              // Only requests with status 0 count toward the title. The cast
                              // requires every element of groups to be a GroupRequest.
                              if (item.getStatus() == 0) {
                                    groupRequestCount++;
                              }
                        }
                  }
                  int remindCardRequestCount = 0;
                  if (extras != null && !extras.isEmpty()) {
                        // Every extra entry counts toward the title, whatever it holds.
                        remindCardRequestCount = extras.size();
                  }
                  // The total goes inside full-width parentheses. Example: 2 pending requests and
                  // 1 extra give the groupnotice_title text followed by "（3）".
                  String title = activity.getString(R.string.groupnotice_title)
                          + "\uff08" + (groupRequestCount + remindCardRequestCount) + "\uff09";
                  activity.titleLayout.setMiddleTextSimple(title, 0, null);
            } else {
                  activity.titleLayout.setMiddleTextSimple(activity.getString(R.string.groupnotice_title), 0, null);
            }
            // An empty notice list hides the list view and shows the group_notify_empty text
            // instead.
            if (notices != null && notices.size() > 0) {
                  activity.emptyView.setVisibility(View.GONE);
                  activity.listView.setVisibility(View.VISIBLE);
                  activity.adapter.setEntries(activity, notices);
            } else {
                  activity.emptyView.setVisibility(View.VISIBLE);
                  activity.emptyView.showEmptyText(activity.getResources().getString(R.string.group_notify_empty));
                  activity.listView.setVisibility(View.GONE);
            }
      }
}
