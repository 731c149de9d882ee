/*
 * Submits the invite. The click is first checked by a double-click guard, then for a network
 * connection, then for a non-empty selection. Only after all three pass does it show a sending
 * dialog and send the selected uids with the target and source group ids.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.TipToast;

class InviteSubmitClickListener implements View.OnClickListener {

  @Override
  public void onClick(View view) {
    // When isDoubleClick reports true, the click is ignored and no further request goes out.
    if (fragment.isDoubleClick(view)) {
      return;
    }
    if (!AppUtils.isNetworkConnected(QinJianApplication.getInstance2())) {
      // With no network, a tip toast is shown and nothing is sent; the selection is kept.
      TipToast.getInstance().show(
          R.drawable.adaptive_tanchuang_n_s,
          R.drawable.tips_tanchuang_toast_wuwangluo,
          AppUtils.getResString(R.string.tips_toast_no_net_error),
          1000);
    } else  if (fragment.selectedMembers == null ||fragment.selectedMembers.isEmpty()) {
      ToastUtils.show(AppUtils.getLocalizedString(R.string.othergroupmemberinvite_selectmember_tips));
    } else  {
      fragment.showLoadingDialog(false, AppUtils.getLocalizedString(R.string.selectgroup_sending));
      // Uids are copied in selection order, so members A, B and C fill ids[0], ids[1] and ids[2]
      // with their uids in that order.
      long[] ids = new long[fragment.selectedMembers.size()];
      for (int i=0;i<fragment.selectedMembers.size();i++) {
        ids[i] = fragment.selectedMembers.get(i).getUid();
      }
      // The request is sent after the dialog is shown. InviteResultRunnable dismisses the loading
      // state and handles event 4124.
      GroupCommands.requestGroupInvite(fragment.toGroupId, fragment.fromGroupId,
          ids);
    }
  }

  InviteSubmitClickListener(InviteGroupMemberListFragment invateGroupMemberListFragment) {
    super();
    fragment = invateGroupMemberListFragment;
  }

  private final InviteGroupMemberListFragment fragment;
}
