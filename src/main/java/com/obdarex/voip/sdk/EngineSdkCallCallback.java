/*
 * Wraps a native callback object held by address; the public constructor creates it and links it
 * back to this instance through the director connect call. delete frees it at most once and only
 * while swigCMemOwn is set, and the two ownership methods move that duty between Java and native
 * code.
 */
package com.obdarex.voip.sdk;

/**
 * Native callback object of a call configuration.
 */
public class EngineSdkCallCallback {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected EngineSdkCallCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EngineSdkCallCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroing swigCPtr makes any later call, such as the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkCallCallback(swigCPtr);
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
    EngineSdkJNI.EngineSdkCallCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    EngineSdkJNI.EngineSdkCallCallback_change_ownership(this, swigCPtr, true);
  }

  public EngineSdkCallCallback() {
    this(EngineSdkJNI.new_EngineSdkCallCallback(), true);
    EngineSdkJNI.EngineSdkCallCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
}
