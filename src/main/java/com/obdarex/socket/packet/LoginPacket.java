/*
 * Type 1 packet carrying login details as a JSON object; encode adds the extra type-1 byte and
 * encrypts the body.
 */
package com.obdarex.socket.packet;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONStringer;

public class LoginPacket extends BasePacket {

    private String token;
    private String devid;
    private String deviceType;
    private String networkType;

    public LoginPacket() {
        super(1);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    @Override
    public byte[] encodeBody() {
        byte[] data = new byte[0];
        try {
            // Keys are token, devid, device_type and network_type, written in that order.
            String jsonText = new JSONStringer().object()
                    .key("token").value(token)
                    .key("devid").value(devid)
                    .key("device_type").value(deviceType)
                    .key("network_type").value(networkType)
                    .endObject().toString();
            data = jsonText.getBytes(Charset.forName("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public String describe() {
        String data = "";
        try {
            // Only token and devid appear here, so the log line leaves out device and network
            // type.
            data = new JSONStringer().object()
                    .key("token").value(token)
                    .key("devid").value(devid)
                    .endObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
