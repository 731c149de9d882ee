/*
 * Wraps a native video-callback object, held by the long handle swigCPtr, so Java code can receive
 * main-video events. The public constructor allocates the native object through EngineSdkJNI,
 * marks it owned, then registers this Java instance with it. delete, called directly or from
 * finalize, frees it at most once and zeroes the handle. Each event method forwards its arguments
 * to one of two EngineSdkJNI entry points, chosen by whether the runtime class is exactly this
 * class or a subclass.
 */
package com.obdarex.voip.sdk;

public class EngineSdkMediaMainVideoCallback {
    /**
     * Native handle passed to every EngineSdkJNI call; 0L means there is no native object, either
     * never set or already released by delete.
     */
    private long swigCPtr;
    /**
     * When true, delete frees the native object; when false, delete only drops the handle.
     */
    protected boolean swigCMemOwn;

    /**
     * Stores a handle and ownership flag without allocating anything, so the caller decides
     * whether delete will free cPtr.
     */
    protected EngineSdkMediaMainVideoCallback(long cPtr, boolean cMemoryOwn)
    {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Returns 0L for a null wrapper, so callers pass a null handle instead of dereferencing null.
     */
    protected static long getCPtr(EngineSdkMediaMainVideoCallback obj)
    {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize()
    {
        delete();
    }

    /**
     * Synchronized so an explicit call racing the finalizer cannot free twice. Ownership is
     * cleared before the native free and the handle is zeroed afterwards, so a second call finds
     * 0L and does nothing. An unowned handle is zeroed without being freed.
     */
    public synchronized void delete()
    {
        if (this.swigCPtr != 0L)
        {
            if (this.swigCMemOwn)
            {
                this.swigCMemOwn = false;
                EngineSdkJNI.delete_EngineSdkMediaMainVideoCallback(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    /**
     * Clearing ownership first makes the following delete only zero the handle, leaving the native
     * object alive.
     */
    protected void swigDirectorDisconnect()
    {
        this.swigCMemOwn = false;
        delete();
    }

    /**
     * The Java flag and the native side are both switched, so neither this wrapper's delete nor
     * its finalize will free the object afterwards.
     */
    public void swigReleaseOwnership()
    {
        this.swigCMemOwn = false;
        EngineSdkJNI.EngineSdkMediaMainVideoCallback_change_ownership(this, this.swigCPtr, false);
    }

    public void swigTakeOwnership()
    {
        this.swigCMemOwn = true;
        EngineSdkJNI.EngineSdkMediaMainVideoCallback_change_ownership(this, this.swigCPtr, true);
    }

    /**
     * The this(...) call must run first because director_connect needs the freshly allocated
     * handle; the connect call passes this instance, that handle and the ownership flag true.
     */
    public EngineSdkMediaMainVideoCallback()
    {
        this(EngineSdkJNI.new_EngineSdkMediaMainVideoCallback(), true);
        EngineSdkJNI.EngineSdkMediaMainVideoCallback_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    public void onMainVideoChannelDataReceived(EngineSdkCallInformation sessionInfo, EngineSdkVideoPixelFormat format, int dataWidth, int dataHeight, char sliceId, byte[] buffer)
    {
        // An exact-class instance goes to the plain entry point, while a subclass instance goes to
        // the ...SwigExplicit... entry point, so a super call from an overriding subclass reaches
        // a different native function.
        if (getClass() == EngineSdkMediaMainVideoCallback.class) {
            // sessionInfo travels both as its handle, 0L when null, and as the object;
            // format.swigValue() throws NullPointerException for a null format before any native
            // call.
            EngineSdkJNI.EngineSdkMediaMainVideoCallback_onMainVideoChannelDataReceived__SWIG_0(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo, format.swigValue(), dataWidth, dataHeight, sliceId, buffer);
        } else {
            EngineSdkJNI.EngineSdkMediaMainVideoCallback_onMainVideoChannelDataReceivedSwigExplicitEngineSdkMediaMainVideoCallback__SWIG_0(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo, format.swigValue(), dataWidth, dataHeight, sliceId, buffer);
        }
    }

    /**
     * Same dispatch as the byte-array overload, but the frame arrives as a raw long address plus
     * bufferSize, both passed through unchanged.
     */
    public void onMainVideoChannelDataReceived(EngineSdkCallInformation sessionInfo, EngineSdkVideoPixelFormat format, int dataWidth, int dataHeight, char sliceId, long buffer, int bufferSize)
    {
        if (getClass() == EngineSdkMediaMainVideoCallback.class) {
            EngineSdkJNI.EngineSdkMediaMainVideoCallback_onMainVideoChannelDataReceived__SWIG_1(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo, format.swigValue(), dataWidth, dataHeight, sliceId, buffer, bufferSize);
        } else {
            EngineSdkJNI.EngineSdkMediaMainVideoCallback_onMainVideoChannelDataReceivedSwigExplicitEngineSdkMediaMainVideoCallback__SWIG_1(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo, format.swigValue(), dataWidth, dataHeight, sliceId, buffer, bufferSize);
        }
    }

    public void onMainVideoTransmitingChannelStateChanged(EngineSdkCallInformation sessionInfo)
    {
        if (getClass() == EngineSdkMediaMainVideoCallback.class) {
            EngineSdkJNI.EngineSdkMediaMainVideoCallback_onMainVideoTransmitingChannelStateChanged(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo);
        } else {
            EngineSdkJNI.EngineSdkMediaMainVideoCallback_onMainVideoTransmitingChannelStateChangedSwigExplicitEngineSdkMediaMainVideoCallback(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo);
        }
    }

    public void onMainVideoReceivingChannelStateChanged(EngineSdkCallInformation sessionInfo)
    {
        if (getClass() == EngineSdkMediaMainVideoCallback.class) {
            EngineSdkJNI.EngineSdkMediaMainVideoCallback_onMainVideoReceivingChannelStateChanged(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo);
        } else {
            EngineSdkJNI.EngineSdkMediaMainVideoCallback_onMainVideoReceivingChannelStateChangedSwigExplicitEngineSdkMediaMainVideoCallback(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo);
        }
    }

    public void onMainVideoChannelRemoteRequestReceived(EngineSdkCallInformation sessionInfo, boolean enable, boolean force)
    {
        if (getClass() == EngineSdkMediaMainVideoCallback.class) {
            EngineSdkJNI.EngineSdkMediaMainVideoCallback_onMainVideoChannelRemoteRequestReceived(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo, enable, force);
        } else {
            EngineSdkJNI.EngineSdkMediaMainVideoCallback_onMainVideoChannelRemoteRequestReceivedSwigExplicitEngineSdkMediaMainVideoCallback(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo, enable, force);
        }
    }

    public void onMainVideoChannelSynchronizeVideoFilterResult(EngineSdkCallInformation sessionInfo, boolean success, long filterId)
    {
        if (getClass() == EngineSdkMediaMainVideoCallback.class) {
            EngineSdkJNI.EngineSdkMediaMainVideoCallback_onMainVideoChannelSynchronizeVideoFilterResult(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo, success, filterId);
        } else {
            EngineSdkJNI.EngineSdkMediaMainVideoCallback_onMainVideoChannelSynchronizeVideoFilterResultSwigExplicitEngineSdkMediaMainVideoCallback(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo, success, filterId);
        }
    }

    public void onMainVideoChannelVideoFilterIndicationReceivedFromRemote(EngineSdkCallInformation sessionInfo, long videoFilterId)
    {
        if (getClass() == EngineSdkMediaMainVideoCallback.class) {
            EngineSdkJNI.EngineSdkMediaMainVideoCallback_onMainVideoChannelVideoFilterIndicationReceivedFromRemote(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo, videoFilterId);
        } else {
            EngineSdkJNI.EngineSdkMediaMainVideoCallback_onMainVideoChannelVideoFilterIndicationReceivedFromRemoteSwigExplicitEngineSdkMediaMainVideoCallback(this.swigCPtr, this, EngineSdkCallInformation.getCPtr(sessionInfo), sessionInfo, videoFilterId);
        }
    }
}
