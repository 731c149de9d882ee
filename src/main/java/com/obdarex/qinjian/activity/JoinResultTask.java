/*
 * Applies the server's answer to a join request on the join screen. Only a
 * ServerHttpResponseJoinEntity is handled; any other response type is ignored, and the loading
 * indicator is then left as it is. On success it builds a new session from the response and the
 * mobile request parameter and stores it in the SessionManager singleton. It then opens
 * CreateUserActivity for a new user or QinJianMainActivity for a returning one. On failure it
 * shows a dialog for result code 20004 and toasts the server message for other codes.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.login.ServerHttpResponseJoinEntity;
import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class JoinResultTask implements Runnable {

    final JoinSmsCallback owner;

    final ServerHttpResponseBaseEntity response;

    final Boolean joinSuccess;

    JoinResultTask(JoinSmsCallback owner, ServerHttpResponseBaseEntity response, Boolean joinSuccess) {

        this.owner = owner;
        this.response = response;
        this.joinSuccess = joinSuccess;
    }

    @Override
    public void run() {

        if (response instanceof ServerHttpResponseJoinEntity) {
            if (joinSuccess) {
                ServerHttpResponseJoinEntity res = (ServerHttpResponseJoinEntity) response;

                SessionManager.Session session = new SessionManager.Session();
                session.userId = res.getUserId();
                session.token = res.getToken();
                session.isNew = res.isNew();
                session.curPage = session.isNew ? -1 : 0;
                session.deviceId = res.getDeviceId();
                // The mobile number comes from the original request's parameters, under the key
                // mobile.
                session.mobile = response.getRequestEntity().getRequestParams().get("mobile")
                        .toString();
                // The session is stored before the next activity starts, so that screen finds it
                // in place.
                SessionManager.getInstance().setSession(session);

                if (session.isNew) {
                    CreateUserActivity.start(owner.activity);
                } else {
                    QinJianMainActivity.start(owner.activity);
                }
            } else {
                if (response.getResultCode() == 20004) {
                    final HintDialog dialog = new HintDialog(owner.activity)
                            .buildTwoButtonDialog();
                    dialog.setMessage(R.string.join_dialog_tip_smscode_error)
                            .setCancelButton(R.string.confirm, new JoinResultDialogDismissListener(this, dialog))
                            .dismissDelayed();
                } else {
                    if (response == null) {
                        ToastUtils.show(R.string.error_neterror);
                    } else {
                        ToastUtils.show(response.getResultMsg());
                    }
                }
            }
            owner.activity.dismissLoading();
        }
    }
}
