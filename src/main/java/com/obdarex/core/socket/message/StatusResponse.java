/*
 * Parses a device status response whose data layout depends on the request id. Request 1 carries a
 * clock time; request 3 carries the connected Wi-Fi network and a list of available networks. Any
 * other id leaves the status untouched. Results go into one DeviceStatus that the response creates
 * up front.
 */
package com.obdarex.core.socket.message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusResponse extends ResponsePacket {
    private int requestId;
    private DeviceStatus status = new DeviceStatus();

    @Override
    protected void parseData(JSONObject data) {
        // Reading the request id here works because the base class stores it before calling
        // parseData.
        requestId = getRequestId();
        switch(getRequestId()) {
            case 1:
                status.setTime(new DeviceStatus.ClockTime(data));
                break;
            case 3:
                DeviceStatus.WifiNetwork connectedNetwork = new DeviceStatus.WifiNetwork(
                        data.optJSONObject("connected"));
                status.setWifi(connectedNetwork);
                List<DeviceStatus.WifiNetwork> availableNetworks = null;
                JSONArray arr= data.optJSONArray("available");
                if (arr != null && arr.length() > 0) {
                    availableNetworks = new ArrayList<>(arr.length());
                    for (int i = 0; i < arr.length(); i++) {
                        // An element that is not an object comes back null from optJSONObject and
                        // still produces an empty WifiNetwork entry.
                        DeviceStatus.WifiNetwork item = new DeviceStatus.WifiNetwork(arr.optJSONObject(i));
                        if (item != null) {
                            availableNetworks.add(item);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
