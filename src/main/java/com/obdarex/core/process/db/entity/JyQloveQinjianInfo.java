/*
 * Holds server settings for the qinjian service as strings: chat server addresses and ports in
 * single and plural forms, API, upload, download and H5 server addresses, a working-time value and
 * a "now" value. An instance is built from a JSON object or from a Parcel, and writeToParcel emits
 * the ten fields in the order the Parcel constructor reads them. Only now and workingTime have
 * getters here, and toString lists every field for logging.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

// qinjian 服务器信息
public class JyQloveQinjianInfo implements Parcelable {
    private String chatServerUrl;
    private String chatServerUrls;
    private String chatServerPort;
    private String chatServerPorts;
    private String apiServerUrl;
    private String uploadServerUrl;
    private String downloadServerUrl;
    private String h5ServerUrl;
    private String workingTime;
    private String now;

    /**
     * Reached through CREATOR when unparceling. The ten readString calls must keep the order used
     * in writeToParcel, or each value lands in the wrong field.
     */
    protected JyQloveQinjianInfo(Parcel in) {
        chatServerUrl = in.readString();
        chatServerUrls = in.readString();
        chatServerPort = in.readString();
        chatServerPorts = in.readString();
        apiServerUrl = in.readString();
        uploadServerUrl = in.readString();
        downloadServerUrl = in.readString();
        h5ServerUrl = in.readString();
        workingTime = in.readString();
        now = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in the Parcel constructor.
        dest.writeString(chatServerUrl);
        dest.writeString(chatServerUrls);
        dest.writeString(chatServerPort);
        dest.writeString(chatServerPorts);
        dest.writeString(apiServerUrl);
        dest.writeString(uploadServerUrl);
        dest.writeString(downloadServerUrl);
        dest.writeString(h5ServerUrl);
        dest.writeString(workingTime);
        dest.writeString(now);
    }

    /**
     * Android finds this field by the exact name CREATOR, so it must stay public, static and keep
     * that name.
     */
    public static final Creator<JyQloveQinjianInfo> CREATOR = new JyQloveQinjianInfoCreator();

    public JyQloveQinjianInfo(JSONObject jsonObject) {
        // optString gives an empty string, not null, for a missing key. It turns numbers into
        // text, so a port sent as 8080 is stored as "8080".
        this.chatServerUrl = jsonObject.optString("chatServerUrl");
        this.chatServerUrls = jsonObject.optString("chatServerUrls");
        this.chatServerPort = jsonObject.optString("chatServerPort");
        this.chatServerPorts = jsonObject.optString("chatServerPorts");
        this.apiServerUrl = jsonObject.optString("apiServerUrl");
        this.uploadServerUrl = jsonObject.optString("uploadServerUrl");
        this.downloadServerUrl = jsonObject.optString("downloadServerUrl");
        this.h5ServerUrl = jsonObject.optString("h5ServerUrl");
        this.workingTime = jsonObject.optString("workingTime");
        this.now = jsonObject.optString("now");
    }

    @Override
    public String toString() {
        return "JyQloveQinjianInfo{" +
                "chatServerUrl='" + chatServerUrl + '\'' +
                ", chatServerUrls='" + chatServerUrls + '\'' +
                ", chatServerPort='" + chatServerPort + '\'' +
                ", chatServerPorts='" + chatServerPorts + '\'' +
                ", apiServerUrl='" + apiServerUrl + '\'' +
                ", uploadServerUrl='" + uploadServerUrl + '\'' +
                ", downloadServerUrl='" + downloadServerUrl + '\'' +
                ", h5ServerUrl='" + h5ServerUrl + '\'' +
                ", workingTime='" + workingTime + '\'' +
                ", now='" + now + '\'' +
                '}';
    }

    public String getNow() {
        return now;
    }

    public String getWorkingTime() {
        return workingTime;
    }
}
