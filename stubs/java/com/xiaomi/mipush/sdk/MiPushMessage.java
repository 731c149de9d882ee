package com.xiaomi.mipush.sdk;

/** Plain stand-in for the Xiaomi push SDK: a pushed message. */
public class MiPushMessage {
}
