package com.obdarex.qinjian.activity.callback;

/**
 * The activity that hosts the call fragments.
 */
public interface VoipHost {
}
