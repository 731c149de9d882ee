/*
 * Callbacks for a recording's error, its finish with duration and offset, and its stop at an
 * offset.
 */
package com.obdarex.qinjian.audio;

public interface RecordResultListener {
    public void onRecordError(String path, int error);

    public void onRecordFinished(String path, int duration, long offset);
    
    public void onRecordStopped(String path, int offset);
}
