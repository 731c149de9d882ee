/*
 * Click handler that hides the keyboard and finishes through the GroupMasterAppointFragment,
 * whichever view was clicked.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class MasterAppointClickListener implements View.OnClickListener {

  @Override
  public void onClick(View view) {
    fragment.hideKeyboardAndFinish();
  }

  MasterAppointClickListener(GroupMasterAppointFragment groupMasterAppointFragment) {
    super();
    fragment = groupMasterAppointFragment;
  }

  private final GroupMasterAppointFragment fragment;
}
