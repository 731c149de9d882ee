/*
 * Shows the result of an SMS request from JoinSmsCallback as a toast: the join_phonenumber text
 * when success is true, a network-error text otherwise. It then hides the loading indicator.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class JoinErrorTask implements Runnable {

    final JoinSmsCallback owner;

    final Boolean success;

    JoinErrorTask(JoinSmsCallback owner, Boolean success) {

        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {

        if (success) {
            ToastUtils.show(R.string.join_phonenumber);
        } else {
            ToastUtils.show(R.string.error_neterror);
        }
        owner.activity.dismissLoading();
    }
}
