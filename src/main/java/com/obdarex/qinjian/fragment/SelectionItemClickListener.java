/*
 * Reports a tapped row of the single-selection list to the fragment's selectionListener, passing
 * the fragment's groupId and the tapped group's id.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;


class SelectionItemClickListener implements View.OnClickListener {

  public void onClick(View view) {
    if(owner.selectionListener !=null){
      // position is fixed at construction and looked up in adapter.groups at click time. Nothing
      // happens when no listener is set.
      owner.selectionListener.onGroupSelected(owner.groupId, owner.adapter.groups.get(position).getGroupId());
    }
  }

  SelectionItemClickListener(GroupListSingleSelectionFragment fragment, int i) {
    super();
    owner = fragment;
    position = i;
  }

  private final GroupListSingleSelectionFragment owner;
  private final int position;
}
