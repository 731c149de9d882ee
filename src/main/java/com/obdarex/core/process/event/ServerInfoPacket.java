/*
 * A response packet wrapping one GroupSettingInfo, built with the fixed value 4105 for
 * ResponseEntity.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.GroupSettingInfo;

public class ServerInfoPacket extends ResponseEntity{

    private GroupSettingInfo info ;

    public ServerInfoPacket() {
        super(4105);
    }

    public GroupSettingInfo getInfo() {
        return info;
    }
    public void setInfo(GroupSettingInfo info) {
        this.info = info;
    }
}
