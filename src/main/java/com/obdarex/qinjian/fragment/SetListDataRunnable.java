/*
 * Loads a group list into GroupListFragment, which gets its own copy of the items. A non-empty
 * copy triggers a sync refresh, shows the recycler and passes the groups and memberCounts to the
 * adapter. An empty copy shows the empty layout instead.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.feed.SingletonManager;

import java.util.ArrayList;
import java.util.List;

class SetListDataRunnable  implements Runnable {

  @Override
  public void run() {
    // A new ArrayList is used, so later adds or removes on the caller's list don't change
    // fragment.groups.
    fragment.groups = new ArrayList<>(groups);
    if (fragment.groups != null && !fragment.groups.isEmpty()) {
      SingletonManager.getInstance().getSyncManager().refresh();
      fragment.groupRecyclerView.setVisibility(View.VISIBLE);
      fragment.emptyLayout.setVisibility(View.GONE);
      // The views are switched even while the adapter is still null; in that case only the data
      // push is skipped.
      if (fragment.groupAdapter != null) {
        fragment.groupAdapter.setGroups(fragment.groups, fragment.memberCounts);
      }
    } else {
      fragment.groupRecyclerView.setVisibility(View.GONE);
      fragment.emptyLayout.setVisibility(View.VISIBLE);
    }
  }

  SetListDataRunnable(GroupListFragment fragment1, List items) {
    super();
    fragment = fragment1;
    groups = items;
  }

  private final GroupListFragment fragment;
  private final List groups;
}
