/*
 * Holds the fields of one realtime log record and serializes them into the JSON object that
 * becomes a log unit's payload. toString returns that JSON text, which is how NetPing turns a
 * record into a LogUnit. Serializing fills defaults for a missing uid or call id by writing them
 * back into the fields, so it changes the object it reads.
 */
package com.obdarex.voip.sdk.log.report;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The suppression covers getDate, which builds a SimpleDateFormat without an explicit locale.
 */
@SuppressLint("SimpleDateFormat")
public class RealtimeLog
{
    private static final String TAG = "RealtimeLog";

    // 保存上一次log上报是否出错
    public static boolean lastError = false;

    // uid
    private String uid;
    // callid
    private String callid;
    // 操作类型
    private String operateType;
    // 子类型
    private String childType;
    // 结果状态
    private String resultStatus;
    // 内容
    private String content;
    // 客户端版本名
    private String version;
    // 设备ID
    private String deviceId;
    // 设备类型
    private String deviceType;
    // 用户渠道
    private String userChannel;
    // 客户端日志时间
    private long logTime;

    public RealtimeLog(String uid,
                       String callid,
                       String operateType,
                       String childType,
                       String resultStatus,
                       String content,
                       String version,
                       String deviceId,
                       String deviceType,
                       String userChannel,
                       long logTime)
    {
        this.uid = uid;
        this.callid = callid;
        this.operateType = operateType;
        this.childType = childType;
        this.resultStatus = resultStatus;
        this.content = content;
        this.version = version;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.userChannel = userChannel;
        this.logTime = logTime;
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String getCallid()
    {
        return callid;
    }

    public void setCallid(String callid)
    {
        this.callid = callid;
    }

    public String getOperateType()
    {
        return operateType;
    }

    public void setOperateType(String operateType)
    {
        this.operateType = operateType;
    }

    public String getChildType()
    {
        return childType;
    }

    public void setChildType(String childType)
    {
        this.childType = childType;
    }

    public String getResultStatus()
    {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus)
    {
        this.resultStatus = resultStatus;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    public String getUserChannel()
    {
        return userChannel;
    }

    public void setUserChannel(String userChannel)
    {
        this.userChannel = userChannel;
    }

    public long getLogTime()
    {
        return logTime;
    }

    public void setLogTime(long logTime)
    {
        this.logTime = logTime;
    }

    /**
     * Builds a new JSONObject on each call; a JSONException is only printed, so the returned
     * object keeps whatever keys were added before the exception.
     */
    public JSONObject toJsonObject()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            if (uid == null || uid.isEmpty())
            {
                // The default is stored back into the field, so later calls and getUid also return
                // empty.
                uid = "empty";
            }
            jsonObject.put("uid", uid);
            if (callid == null || callid.isEmpty())
            {
                String dateStr = getDate();
                // Falls back to the device id followed by the ten-digit hour stamp from getDate,
                // and stores it, so later calls keep the same id after the hour changes; a null
                // deviceId becomes the text null as the prefix, per Java string concatenation.
                callid = deviceId + dateStr;
            }
            JSONArray jsonArray = new JSONArray();
            // childType is sent as a one-element array, not as a plain string.
            jsonArray.put(childType);

            jsonObject.put("callId", callid);
            jsonObject.put("operateType", operateType);
            jsonObject.put("childType", jsonArray);
            jsonObject.put("resultStatus", resultStatus);
            jsonObject.put("content", content);
            // logTime is whatever the caller passed and is not tied to the hour stamp used for the
            // fallback call id.
            jsonObject.put("logTime", logTime);
            jsonObject.put("version", version);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("deviceType", deviceType);
            jsonObject.put("userChannel", userChannel);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public String toString()
    {
        return toJsonObject().toString();
    }

    private String getDate()
    {
        // The pattern gives year, month, day and hour in the default time zone and drops the
        // minutes, so all records of one device within the same hour share a fallback call id.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH");
        Date curDate = new Date();
        return formatter.format(curDate);
    }
}
