/*
 * Acts on a modify result only when it is a ContentRequest. Code 0 toasts success, sets RESULT_OK
 * and finishes. Code 20009 toasts the server message and finishes without a result. Any other code
 * only hides the loading indicator and keeps the screen open.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;

import com.obdarex.core.process.event.ContentRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class ModifyResultTask implements Runnable {

    final JoinActivity activity;

    final ResponseEntity result;

    ModifyResultTask(JoinActivity activity, ResponseEntity result) {

        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {

        if (result instanceof ContentRequest) {
            activity.dismissLoading();

            if (result.getResultCode() == 0) {
                ToastUtils.show(R.string.join_modify_success);

                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                if (result.getResultCode() == 20009) {
                    ToastUtils.show(result.getResultMsg());
                    activity.finish();
                }
            }
        }

    }
}
