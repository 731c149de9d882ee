/*
 * Receives the results of this processor's HTTP calls and moves their handling onto the
 * processor's work executor. A success is wrapped in a WorldResponseTask and a failure in a
 * WorldErrorTask. If the executor is null or throws on execute, no task runs and no event is
 * dispatched.
 */
package com.obdarex.core.process;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.sender.ErrorHelper;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class WorldHttpListener implements ResponseCallback {

	final WorldProcess processor;

	WorldHttpListener(WorldProcess processor) {
		this.processor = processor;
	}

	@Override
	public void onSuccess(ServerHttpResponseBaseEntity response) {
		// Result codes that ErrorHelper.handleCode returns true for stop here, so no handler runs
		// for them.
		if (ErrorHelper.handleCode(response.getResultCode())) {
			return;
		}
		WorldResponseTask task = new WorldResponseTask(this, response);
		if (null != processor.workExecutor) {
			try {
				processor.workExecutor.execute(task);
			} catch (Exception ex) {
				Logger.i(processor.tag, "boxpc shutdown!");
			}
		}
	}

	@Override
	public void onError(ServerHttpRequestBaseEntity entity, int errorCode, String errorMsg) {
		WorldErrorTask task = new WorldErrorTask(this, entity, errorCode, errorMsg);
		if (null != processor.workExecutor) {
			try {
				processor.workExecutor.execute(task);
			} catch (Exception ex) {
				Logger.i(processor.tag, "boxpc shutdown!");
			}
		}
	}
}
