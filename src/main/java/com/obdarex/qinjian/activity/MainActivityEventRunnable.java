/*
 * Handles one server event on the main screen's UI thread. A successful invite-code exchange opens
 * a dialog showing the exchange info and the preset code. A group-kicked bundle response opens a
 * hint dialog naming the group. An exchange that arrives while the activity is paused is parked in
 * activity.exchangeAnswer instead of being shown. Any other event type, or a non-zero result code,
 * does nothing.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.JyInviteCodeExchangeInfo;
import com.obdarex.core.process.event.BundleResponse;
import com.obdarex.core.process.event.InviteCodeExchangeRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.model.DataChangeType;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.views.GroupInviteCodeDialog;

class MainActivityEventRunnable implements Runnable {
    private final QinJianMainActivity activity;
    private final ResponseEntity event;

    MainActivityEventRunnable(QinJianMainActivity activity, ResponseEntity event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        if (event instanceof InviteCodeExchangeRequest) {
            InviteCodeExchangeRequest exchangeRequest = (InviteCodeExchangeRequest) event;
            // Shown only for result code 0 with exchange info; while activity.paused is set, it is
            // kept until the main screen comes back.
            if (exchangeRequest.getResultCode() == 0 && exchangeRequest.getExchangeInfo() != null && activity.paused) {
                // The whole event is stored and overwrites any exchange parked earlier, so only
                // the latest one is kept.
                activity.exchangeAnswer = event;
            } else if (exchangeRequest.getResultCode() == 0 && exchangeRequest.getExchangeInfo() != null) {
                final JyInviteCodeExchangeInfo couponInfo = exchangeRequest.getExchangeInfo();
                // The dialog gets its info and the invite code before show(), so it is already
                // filled in when it first appears.
                final GroupInviteCodeDialog exchangeDialog = new GroupInviteCodeDialog(activity, R.style.dialogstyle);
                exchangeDialog.setExchangeInfo(couponInfo);
                exchangeDialog.setPresetCode(exchangeRequest.getInviteCode());
                exchangeDialog.show();
            }
        } else if (event instanceof BundleResponse) {
            BundleResponse response = (BundleResponse) event;
            // Only the group-kicked change type is handled; every other bundle response is
            // ignored.
            if (response.getSourceSession() == DataChangeType.DataChangeType_Group_Kicked) {
                String groupName = response.getGroupName();
                HintDialog dialog = new HintDialog(activity).buildTwoButtonDialog();
                dialog.setTitle(AppUtils.getLocalizedString(R.string.group_kicked_dialog_title));
                // The localized message is used as a format pattern, with the group name as its
                // single argument.
                dialog.setMessage(String.format(AppUtils.getLocalizedString(R.string.group_kicked_dialog_message), groupName));
                dialog.setConfirmButton(AppUtils.getLocalizedString(R.string.group_kicked_dialog_ok), 0, 0, new KickedDialogOkListener(this, dialog));
                dialog.show();
            }
        }
    }
}
