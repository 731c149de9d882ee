/*
 * Holds the peer's name and the video flag for the floating window until reset clears both.
 */
package com.obdarex.qinjian.voip.common;

/**
 * What the floating call window shows: the peer's name and whether the call has video.
 */
public class CallStatusManager {
    private static CallStatusManager instance;
    private String floatName = "";
    private boolean floatVideo;

    public static synchronized CallStatusManager getInstance() {
        if (instance == null) {
            instance = new CallStatusManager();
        }
        return instance;
    }

    public void reset() {
        floatName = "";
        floatVideo = false;
    }

    public void setFloatWindowInfo(String name, boolean video) {
        // A null name is kept as "", so getFloatName never returns null.
        floatName = name == null ? "" : name;
        floatVideo = video;
    }

    public String getFloatName() {
        return floatName;
    }

    public boolean isFloatVideo() {
        return floatVideo;
    }
}
