/*
 * Handles NicknameRequest replies for the phone invite on the UI thread. It hides the loading
 * first. Result 0 shows the sent toast with its icon and finishes the activity; any other code
 * shows the server message.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.NicknameRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class InvitePhoneSendResultTask implements Runnable {

    final InvitePhoneNumberActivity activity;

    final ResponseEntity response;

    InvitePhoneSendResultTask(InvitePhoneNumberActivity activity,
            ResponseEntity response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        if (response != null && response instanceof NicknameRequest) {
            activity.hideLoading();
            if (response.getResultCode() == 0) {
                ToastUtils.showIconToast(R.drawable.icon_yifasong_n_m,
                        R.string.invite_send_success);
                activity.finish();
            } else {
                ToastUtils.show(response.getResultMsg());
            }
        }
    }

}
