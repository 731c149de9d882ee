package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.controller.GroupRequest;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.util.HintDialog;

/** Leaving a group confirmed: the device is taken out of it, and the list waits for the answer. */
class QuitConfirmListener implements View.OnClickListener {
    private final QLoveOneQuitGroupActivity activity;
    private final Contact group;
    private final HintDialog dialog;

    QuitConfirmListener(QLoveOneQuitGroupActivity activity, Contact group, HintDialog dialog) {
        this.activity = activity;
        this.group = group;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showLoading();
        GroupRequest.quitGroup(group.getGroupId(), activity.deviceInfo.getUid());
    }
}
