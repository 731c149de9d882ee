/*
 * Java handle for a native data-channel configuration holding a call id, a call-local token and a
 * service name. Each is read and written through EngineSdkJNI using the stored native pointer. The
 * no-argument constructor allocates and owns the native record, and delete releases it.
 */
package com.obdarex.voip.sdk;

public class EngineSdkDataChannelConfiguration {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected EngineSdkDataChannelConfiguration(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper is passed to native code as pointer 0 instead of failing with an exception in
   * Java.
   */
  protected static long getCPtr(EngineSdkDataChannelConfiguration obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that concurrent calls from user code and the finalizer free the native record
   * at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkDataChannelConfiguration(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCall_id(int value) {
    EngineSdkJNI.EngineSdkDataChannelConfiguration_call_id_set(swigCPtr, this, value);
  }

  public int getCall_id() {
    return EngineSdkJNI.EngineSdkDataChannelConfiguration_call_id_get(swigCPtr, this);
  }

  public void setCallLocalToken(long value) {
    EngineSdkJNI.EngineSdkDataChannelConfiguration_callLocalToken_set(swigCPtr, this, value);
  }

  public long getCallLocalToken() {
    return EngineSdkJNI.EngineSdkDataChannelConfiguration_callLocalToken_get(swigCPtr, this);
  }

  public void setServiceName(String value) {
    EngineSdkJNI.EngineSdkDataChannelConfiguration_serviceName_set(swigCPtr, this, value);
  }

  public String getServiceName() {
    return EngineSdkJNI.EngineSdkDataChannelConfiguration_serviceName_get(swigCPtr, this);
  }

  public EngineSdkDataChannelConfiguration() {
    this(EngineSdkJNI.new_EngineSdkDataChannelConfiguration(), true);
  }

}
