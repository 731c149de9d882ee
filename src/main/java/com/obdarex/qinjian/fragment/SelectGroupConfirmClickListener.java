/*
 * Confirms the group selection in SelectGroupFragment: a click checks the network first, then the
 * adapter's selected group ids, and only then asks the fragment to send to those groups.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.TipToast;

import java.util.List;

class SelectGroupConfirmClickListener implements View.OnClickListener {

    final SelectGroupFragment fragment;

    SelectGroupConfirmClickListener(SelectGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // With no connection a tip toast shows for 1000 ms and the click ends before the selection
        // is read, so nothing is sent offline.
        if (!AppUtils.isNetworkConnected(QinJianApplication.getInstance2())) {
            TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s,
                    R.drawable.tips_tanchuang_toast_wuwangluo,
                    AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
            return;
        }
        List<Long> selectIds = fragment.groupAdapter.getSelectedGroupIds();
        // A null or empty selection only prompts the user to choose a group; sendToSelectedGroups is reached
        // only with at least one id.
        if (selectIds == null || selectIds.isEmpty()) {
            ToastUtils.show("请选择群组");
            return;
        }
        fragment.sendToSelectedGroups();
    }
}
