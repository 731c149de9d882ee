/*
 * Gives each grid position its column span from the group adapter's item view type: type 1 items
 * share a row with others of that type, and every other type fills a whole row.
 */
package com.obdarex.qinjian.fragment;

import android.support.v7.widget.GridLayoutManager;

class GroupListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

  GroupListSpanSizeLookup(GroupListFragment groupListFragment,
                          GridLayoutManager gridLayoutManager) {
    super();
    fragment = groupListFragment;
    layoutManager = gridLayoutManager;
  }

  @Override
  public int getSpanSize(int position) {
    // With a span count of 3, three type-1 items fit in one row, while an item of any other type
    // returns 3 and takes the row alone.
    return fragment.groupAdapter.getItemViewType(position) != 1 ? layoutManager.getSpanCount() : 1;
  }

  private final    GroupListFragment  fragment;
  private final    GridLayoutManager  layoutManager;
}
