/*
 * Handles the reply to the resource-list request that ResourceManager sends. When a successful
 * reply of the expected type arrives, it stores the returned classifies, the type list and the
 * server's lastAccessTime through the manager's DAO. It notifies resource listeners only when the
 * request was a full fetch, which is marked by a lastAccessTime parameter of 0. The success and
 * error paths both clear the manager's requesting flag, so a later staleness check may send a new
 * request.
 */
package com.obdarex.core.resource;

import com.obdarex.core.log.Logger;
import com.obdarex.core.resource.data.entity.JyResourceClassify;
import com.obdarex.core.resource.http.ServerHttpResponseResourceListIncrementEntity;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.ArrayList;
import java.util.List;

class ResourceHttpCallback implements ResponseCallback {
    final ResourceManager manager;

    ResourceHttpCallback(ResourceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(ServerHttpResponseBaseEntity entity) {
        // A nonzero result code or a different response type skips storage but still falls through
        // to clear the flag.
        if (entity != null && entity.getResultCode() == 0
                && entity instanceof ServerHttpResponseResourceListIncrementEntity) {
            try {
                ServerHttpResponseResourceListIncrementEntity response = (ServerHttpResponseResourceListIncrementEntity) entity;

                long lastAccessTime = response.getLastAccessTime();
                Logger.d(ResourceManager.TAG, "IHttpResponseCallback--requestResourcesData拉取时间lastAccessTime：" + lastAccessTime);
                ArrayList<Integer> types = new ArrayList<Integer>(
                        response.getTypes());

                List<JyResourceClassify> list = response.getClassifies();
                // The save runs even for an empty or null list, so the access and cache timestamps
                // advance on every accepted reply.
                manager.classifyDao.saveClassifies(list, types, lastAccessTime);
                if (list != null && list.size() > 0) {
                    ServerHttpRequestBaseEntity httpRequestBaseEntity = response
                            .getRequestEntity();
                    // Reads back the parameter that ResourceManager put in the request map;
                    // unboxing needs it to be present as a Long.
                    long fromAccessTime = (Long) httpRequestBaseEntity
                            .getRequestParams().get("lastAccessTime");
                    if (fromAccessTime == 0) {
                        manager.notifyResourcesLoaded(types);
                    }
                } else {
                    Logger.d(ResourceManager.TAG, "IHttpResponseCallback--requestResourcesData数据为空");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This sits outside the try block, so the flag is released even when saving or notifying
        // throws.
        manager.requesting.set(false);
    }

    @Override
    public void onError(ServerHttpRequestBaseEntity requestEntity,
            int errorCode, String message) {
        manager.requesting.set(false);
    }
}
