/*
 * Wraps a native audio media callback with two notification methods,
 * onAudioTransmitingChannelStateChange and onAudioRecevingChannelStateChange. Each passes an
 * EngineSdkCallInformation as both a native address and the Java object. Subclasses override these
 * methods, and the public constructor links each new owning native object to its Java instance.
 * swigCPtr and swigCMemOwn govern deletion and ownership through delete(), finalize() and the
 * ownership methods.
 */
package com.obdarex.voip.sdk;

public class EngineSdkMediaAudioCallback {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected EngineSdkMediaAudioCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EngineSdkMediaAudioCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkMediaAudioCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    EngineSdkJNI.EngineSdkMediaAudioCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    EngineSdkJNI.EngineSdkMediaAudioCallback_change_ownership(this, swigCPtr, true);
  }

  public void onAudioTransmitingChannelStateChange(EngineSdkCallInformation callInformation) {
    // Dispatch depends on the exact runtime class: a plain EngineSdkMediaAudioCallback uses the
    // ordinary JNI entry, while any subclass instance, including one calling super from an
    // override, goes through the SwigExplicit entry; the receiving method below does the same.
    if (getClass() == EngineSdkMediaAudioCallback.class) EngineSdkJNI.EngineSdkMediaAudioCallback_onAudioTransmitingChannelStateChange(swigCPtr, this, EngineSdkCallInformation.getCPtr(callInformation), callInformation); else EngineSdkJNI.EngineSdkMediaAudioCallback_onAudioTransmitingChannelStateChangeSwigExplicitEngineSdkMediaAudioCallback(swigCPtr, this, EngineSdkCallInformation.getCPtr(callInformation), callInformation);
  }

  public void onAudioRecevingChannelStateChange(EngineSdkCallInformation callInformation) {
    if (getClass() == EngineSdkMediaAudioCallback.class) EngineSdkJNI.EngineSdkMediaAudioCallback_onAudioRecevingChannelStateChange(swigCPtr, this, EngineSdkCallInformation.getCPtr(callInformation), callInformation); else EngineSdkJNI.EngineSdkMediaAudioCallback_onAudioRecevingChannelStateChangeSwigExplicitEngineSdkMediaAudioCallback(swigCPtr, this, EngineSdkCallInformation.getCPtr(callInformation), callInformation);
  }

  /**
   * Creates the native object owned by this wrapper; director_connect reads swigCPtr, so it must
   * run after this(...).
   */
  public EngineSdkMediaAudioCallback() {
    this(EngineSdkJNI.new_EngineSdkMediaAudioCallback(), true);
    EngineSdkJNI.EngineSdkMediaAudioCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
