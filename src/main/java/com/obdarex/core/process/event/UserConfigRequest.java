package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.GroupConfig;

/**
 * The answer to the user's settings request (589827): the settings and about screens read it as
 * ImageUploadRequest (event 32771), so it is one.
 */
public class UserConfigRequest extends ImageUploadRequest {

    public void setUserConfig(GroupConfig userConfig) {
        setConfig(userConfig);
    }
}
