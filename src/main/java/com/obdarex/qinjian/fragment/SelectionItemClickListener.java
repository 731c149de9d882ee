package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.core.process.db.entity.Group;

class SelectionItemClickListener implements View.OnClickListener {

  /**
   * Reports the fragment's groupId and the group at the position captured when this listener was
   * made. Does nothing without a selection listener.
   */
  public void onClick(View view) {
    if(owner.fragment.selectionListener !=null){
      owner.fragment.selectionListener.onGroupSelected(owner.fragment.groupId, ((Group)owner.groups.get(position)).getGroupId());
    }
  }

  SelectionItemClickListener(GroupListSingleSelectionFragment.GroupListAdapter groupListAdapter, int i) {
    super();
    owner = groupListAdapter;
    position = i;
  }

  private final GroupListSingleSelectionFragment.GroupListAdapter owner;
  private final int position;
}
