/*
 * Applies the create-group reply on the UI thread. A NamedValueResponse with result code zero
 * toasts success, opens the invite screen for the new group and closes this screen; a non-zero
 * code toasts the server message instead.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.NamedValueResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/*package*/ class CreateGroupResultRunnable implements Runnable {
    final ResponseEntity entity;
    final CreateGroupActivity activity;

    /*package*/ CreateGroupResultRunnable(CreateGroupActivity createGroupActivity, ResponseEntity responseEntity) {
        this.activity = createGroupActivity;
        this.entity = responseEntity;
    }

    @Override
    public void run() {
        // A null entity or any other response type returns before hideLoading, so the loading
        // state stays as it was.
        if (this.entity == null || !(this.entity instanceof NamedValueResponse)) return;
        activity.hideLoading();
        if (this.entity.getResultCode() == 0) {
            NamedValueResponse response = (NamedValueResponse) this.entity;
            ToastUtils.show(R.string.creategroup_success);
            // The response's value and name are handed to InviteActivity.start, together with
            // true.
            InviteActivity.start(activity, response.getValue(), response.getName(), (Boolean) true);
            activity.finish();
            return;
        }
        ToastUtils.show(this.entity.getResultMsg());
    }
}
