/*
 * Response holder that adds no fields or parsing of its own; its constructor only forwards the
 * request code to ServerHttpResponseBaseEntity.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * 搜索用户的所有邀请
 */

public class ServerHttpGroupFindUserInvitesEntity extends ServerHttpResponseBaseEntity {
    public ServerHttpGroupFindUserInvitesEntity(int httpRequestCode) {
        super(httpRequestCode);
    }
}
