/*
 * Plain stand-in for the Umeng social SDK (WeChat sharing), a sharing service that can't be had
 * here: only the members the app calls. No WeChat client is on this machine, so shares report a
 * failure to their listener.
 */
package com.umeng.socialize.bean;

/** The state of one share (its service's descriptor). */
public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
