package com.obdarex.core.login;

import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * Results of the account steps that SessionManager runs. Each step calls its own method; callers
 * override the ones they wait for.
 */
public class LoginCallback implements AckListener {

    /** The answer to join (log in or register with the SMS code). */
    public void onBaseResult(Boolean isSuccess, ServerHttpResponseBaseEntity response) {
    }

    /** The answer to requestSmsCode. */
    public void onSendSmsResult(Boolean isSuccess, ServerHttpResponseSendSmsEntity response) {
    }

    /** The answer to the first profile of a new user. */
    public void onUserDrawingResult(Boolean isSuccess, Boolean isNew, ServerHttpResponseLoginUserDrawingEntity response) {
    }

    /** The answer to updateProfile. */
    @Override
    public void onAck(ResponseEntity response) {
    }
}
