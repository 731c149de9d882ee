package com.obdarex.qinjian.fragment;

import android.support.v4.util.LongSparseArray;

class ApplySparseDataRunnable implements Runnable {

  @Override
  public void run() {
    fragment.joinCounts = joinedMembers;
    fragment.memberCounts = memberCount;
    fragment.noticeCounts = noticeCount;
    // Merges joinedMembers into feedCounts. Equal keys are overwritten, and keys absent from
    // joinedMembers keep their old counts.
    for (int i = 0; i < joinedMembers.size(); i++) {
      fragment.feedCounts.put(joinedMembers.keyAt(i), (Long) joinedMembers.valueAt(i));
    }
    if (fragment.groupAdapter != null)
      fragment.groupAdapter.setUnreadCounts(fragment.feedCounts);
    // Adapter data is reset after the feed counts are set, so rows render with the new counts.
    // Only then is the fragment told the counts changed.
    fragment.groupAdapter.setGroups(fragment.groups, fragment.memberCounts);
    fragment.updateNoticeDot();
  }

  ApplySparseDataRunnable(GroupListFragment fragment1,
                          LongSparseArray joinedMembers,
                          LongSparseArray memberCount,
                          LongSparseArray noticeCount) {
    super();
    fragment = fragment1;
    this.joinedMembers = joinedMembers;
    this.memberCount = memberCount;
    this.noticeCount = noticeCount;
  }

  private final GroupListFragment fragment;
  private final LongSparseArray noticeCount;
  private final LongSparseArray joinedMembers;
  private final LongSparseArray memberCount;
}
