/*
 * Request entity that carries one string value alongside the request code passed to the base
 * class, with no parameter building of its own.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

public class StringValueRequestEntity extends ServerHttpRequestBaseEntity {

    private String value;

    public StringValueRequestEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
