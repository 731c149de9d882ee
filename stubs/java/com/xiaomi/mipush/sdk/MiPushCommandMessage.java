package com.xiaomi.mipush.sdk;

/** Plain stand-in for the Xiaomi push SDK: the result of a command such as "register". */
public class MiPushCommandMessage {

    String command;
    long resultCode;

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }
}
