/*
 * Wraps a handle kept in swigCPtr and reads and writes two EngineSdkVideoFrameFormat fields, one
 * for transmit and one for receive, through static EngineSdkJNI calls. Only an instance made by
 * the public constructor owns its handle, so only that instance releases it on delete or
 * finalization.
 */
package com.obdarex.voip.sdk;

public class EngineSdkVideoChannelConfiguration {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected EngineSdkVideoChannelConfiguration(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EngineSdkVideoChannelConfiguration obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing the ownership flag before the release call and zeroing the handle afterward means a
   * second call, or finalize after an explicit delete, never releases twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkVideoChannelConfiguration(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTransmitingVideoFormat(EngineSdkVideoFrameFormat value) {
    // A null value is sent as handle 0 through getCPtr.
    EngineSdkJNI.EngineSdkVideoChannelConfiguration_transmitingVideoFormat_set(swigCPtr, this, EngineSdkVideoFrameFormat.getCPtr(value), value);
  }

  public EngineSdkVideoFrameFormat getTransmitingVideoFormat() {
    long cPtr = EngineSdkJNI.EngineSdkVideoChannelConfiguration_transmitingVideoFormat_get(swigCPtr, this);
    // The returned wrapper is built with ownership false, so deleting or collecting it never
    // releases the handle it shares with this object.
    return (cPtr == 0) ? null : new EngineSdkVideoFrameFormat(cPtr, false);
  }

  public void setReceivingVideoFormat(EngineSdkVideoFrameFormat value) {
    EngineSdkJNI.EngineSdkVideoChannelConfiguration_receivingVideoFormat_set(swigCPtr, this, EngineSdkVideoFrameFormat.getCPtr(value), value);
  }

  public EngineSdkVideoFrameFormat getReceivingVideoFormat() {
    long cPtr = EngineSdkJNI.EngineSdkVideoChannelConfiguration_receivingVideoFormat_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EngineSdkVideoFrameFormat(cPtr, false);
  }

  public EngineSdkVideoChannelConfiguration() {
    this(EngineSdkJNI.new_EngineSdkVideoChannelConfiguration(), true);
  }

}
