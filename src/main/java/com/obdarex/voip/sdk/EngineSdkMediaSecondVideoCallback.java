/*
 * Second-video counterpart of the main-video callback wrapper: it holds a native handle, frees it
 * at most once through delete or finalize, and forwards two events to EngineSdkJNI. The
 * constructor at the end allocates the native object, takes ownership and registers this instance.
 * The event methods send exact-class calls and subclass calls to separate native entry points.
 */
package com.obdarex.voip.sdk;

public class EngineSdkMediaSecondVideoCallback {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected EngineSdkMediaSecondVideoCallback(long cPtr, boolean cMemoryOwn)
    {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(EngineSdkMediaSecondVideoCallback obj)
    {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize()
    {
        delete();
    }

    /**
     * Zeroes swigCPtr after the first call, so repeated calls or a later finalize do nothing; the
     * native free happens only while swigCMemOwn is true.
     */
    public synchronized void delete()
    {
        if (this.swigCPtr != 0L)
        {
            if (this.swigCMemOwn)
            {
                this.swigCMemOwn = false;
                EngineSdkJNI.delete_EngineSdkMediaSecondVideoCallback(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    /**
     * Drops ownership before delete, so the handle is cleared but the native object is not freed.
     */
    protected void swigDirectorDisconnect()
    {
        this.swigCMemOwn = false;
        delete();
    }

    public void swigReleaseOwnership()
    {
        this.swigCMemOwn = false;
        EngineSdkJNI.EngineSdkMediaSecondVideoCallback_change_ownership(this, this.swigCPtr, false);
    }

    public void swigTakeOwnership()
    {
        this.swigCMemOwn = true;
        EngineSdkJNI.EngineSdkMediaSecondVideoCallback_change_ownership(this, this.swigCPtr, true);
    }

    /**
     * No pixel buffer is passed here; sourceIdentifier and externedDataSize go through unchanged,
     * and a null format throws NullPointerException before the native call.
     */
    public void onSecondVideoChannelDataReceived(EngineSdkCallInformation sessionInfo, EngineSdkVideoPixelFormat format, int dataWidth, int dataHeight, char sliceId, String sourceIdentifier, int externedDataSize)
    {
        if (getClass() == EngineSdkMediaSecondVideoCallback.class) {
            EngineSdkJNI.EngineSdkMediaSecondVideoCallback_onSecondVideoChannelDataReceived(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo, format.swigValue(), dataWidth, dataHeight, sliceId, sourceIdentifier, externedDataSize);
        } else {
            EngineSdkJNI.EngineSdkMediaSecondVideoCallback_onSecondVideoChannelDataReceivedSwigExplicitEngineSdkMediaSecondVideoCallback(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo, format.swigValue(), dataWidth, dataHeight, sliceId, sourceIdentifier, externedDataSize);
        }
    }

    public void onSecondVideoChannelStateChanged(EngineSdkCallInformation sessionInfo)
    {
        if (getClass() == EngineSdkMediaSecondVideoCallback.class) {
            EngineSdkJNI.EngineSdkMediaSecondVideoCallback_onSecondVideoChannelStateChanged(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo);
        } else {
            EngineSdkJNI.EngineSdkMediaSecondVideoCallback_onSecondVideoChannelStateChangedSwigExplicitEngineSdkMediaSecondVideoCallback(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo);
        }
    }

    /**
     * Allocation must precede director_connect, which needs the new handle already stored in
     * swigCPtr.
     */
    public EngineSdkMediaSecondVideoCallback()
    {
        this(EngineSdkJNI.new_EngineSdkMediaSecondVideoCallback(), true);
        EngineSdkJNI.EngineSdkMediaSecondVideoCallback_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }
}
