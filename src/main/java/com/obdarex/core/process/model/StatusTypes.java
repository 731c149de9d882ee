/*
 * Wraps the StatusType enum of status kinds, numbered by declaration order.
 */
package com.obdarex.core.process.model;

public class StatusTypes {
    public enum StatusType {
        StatusType_Pic,			// 0
        StatusType_Animate,
        StatusType_Mood,
        StatusType_Music,
        StatusType_Talkback,
        StatusType_More,
    }
}
