/*
 * Wraps a native data-channel callback held by address; the public constructor creates it and
 * links it back to this instance through the director connect call. delete frees it at most once
 * and only while swigCMemOwn is set, and the ownership methods hand that duty between Java and
 * native code.
 */
package com.obdarex.voip.sdk;

/**
 * Native callback object for a call's data channel.
 */
public class EngineSdkMediaDataCallback {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected EngineSdkMediaDataCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EngineSdkMediaDataCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkMediaDataCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clearing ownership first makes delete forget the address without freeing the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    EngineSdkJNI.EngineSdkMediaDataCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    EngineSdkJNI.EngineSdkMediaDataCallback_change_ownership(this, swigCPtr, true);
  }

  public EngineSdkMediaDataCallback() {
    this(EngineSdkJNI.new_EngineSdkMediaDataCallback(), true);
    EngineSdkJNI.EngineSdkMediaDataCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
}
