/*
 * Carries one GroupSettingInfo under event id 65551. The value is null until setHttpEntity is
 * called.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.GroupSettingInfo;

public class HttpEntityResponse extends ResponseEntity {
    private GroupSettingInfo httpEntity;

    public HttpEntityResponse() {
        super(65551);
    }

    public GroupSettingInfo getHttpEntity() {
        return httpEntity;
    }

    public void setHttpEntity(GroupSettingInfo httpEntity) {
        this.httpEntity = httpEntity;
    }
}
