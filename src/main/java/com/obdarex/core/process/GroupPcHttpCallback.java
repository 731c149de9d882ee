/*
 * Receives group HTTP results and moves them onto owner.workExecutor: a success becomes a
 * GroupPcResponseTask, and a failure becomes a ResponseDispatcher built from the request, code and
 * message.
 */
package com.obdarex.core.process;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.sender.ErrorHelper;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * <h>GroupPcHttpCallback</h>
 * http callback of the group process; hands results to the work executor.
 */
class GroupPcHttpCallback implements ResponseCallback {
	/**
	 * Supplies the executor and log tag, and the response task also reaches GroupProcess through
	 * it.
	 */
	final GroupProcess owner;

	GroupPcHttpCallback(GroupProcess o) {
		owner = o;
	}

	@Override
	public void onSuccess(ServerHttpResponseBaseEntity entity) {
		// handle error code at first
		int err = entity.getResultCode();
		// When handleCode returns true the response stops here and no task is queued.
		if (ErrorHelper.handleCode(err)) return;

		// handle by biz logic
		GroupPcResponseTask task = new GroupPcResponseTask(this, entity);
		// With no executor the result is dropped, and if execute throws, only a warning is logged.
		if (owner.workExecutor != null) {
			try {
				owner.workExecutor.execute(task);
			} catch (Exception e) {
				Logger.w(owner.tag, "grouppc shutdown!");
			}
		}
	}

	@Override
	public void onError(ServerHttpRequestBaseEntity entity, int code, String message) {
		ResponseDispatcher task = new ResponseDispatcher(this, entity, code, message);
		if (owner.workExecutor != null) {
			try {
				owner.workExecutor.execute(task);
			} catch (Exception e) {
				Logger.w(owner.tag, "grouppc shutdown!");
			}
		}
	}
}
