package com.obdarex.core.login;

import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * Results of the account requests made through SessionManager (SMS code, join, user drawing,
 * profile update). Each method does nothing here; a caller overrides the ones it waits for.
 */
public abstract class LoginCallback implements AckListener {

    /** Answer to requestSmsCode. */
    public void onSendSmsResult(Boolean isSuccess, ServerHttpResponseSendSmsEntity entity) {
    }

    /** Answer to a plain HTTP request such as join. */
    public void onBaseResult(Boolean isSuccess, ServerHttpResponseBaseEntity entity) {
    }

    /** Answer to the user drawing request. */
    public void onUserDrawingResult(Boolean isSuccess, Boolean isNew,
            ServerHttpResponseLoginUserDrawingEntity entity) {
    }

    /** Socket answer, such as the one to updateProfile. */
    @Override
    public void onAck(ResponseEntity response) {
    }
}
