package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.GroupConfig;

public class UserConfigRequest extends ResponseEntity {
    private GroupConfig userConfig;

    public UserConfigRequest() {
        super(589827);
    }

    public GroupConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(GroupConfig userConfig) {
        this.userConfig = userConfig;
    }
}
