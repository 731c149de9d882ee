/*
 * Click handler that closes the invite page through InviteGroupMemberListFragment.closePage,
 * whichever view was clicked.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class InviteClickListener implements View.OnClickListener {

  @Override
  public void onClick(View view) {
    fragment.closePage();
  }

  InviteClickListener(InviteGroupMemberListFragment invateGroupMemberListFragment) {
    super();
    fragment = invateGroupMemberListFragment;
  }

  private final InviteGroupMemberListFragment fragment;
}
