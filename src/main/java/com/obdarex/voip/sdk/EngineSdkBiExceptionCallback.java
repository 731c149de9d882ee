/*
 * Wraps a native callback object that receives call-quality problem reports. onThrowBiException
 * passes the call information's native address, the problem kind's code and a value through
 * EngineSdkJNI. delete frees the native object only when this wrapper owns it.
 */
package com.obdarex.voip.sdk;

public class EngineSdkBiExceptionCallback {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected EngineSdkBiExceptionCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EngineSdkBiExceptionCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkBiExceptionCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public EngineSdkBiExceptionCallback() {
    this(EngineSdkJNI.new_EngineSdkBiExceptionCallback(), true);
  }

  public void onThrowBiException(EngineSdkCallInformation callInfo, EngineSdkBiException type, int value) {
    // getCPtr sends a null callInfo as address 0, while a null type throws NullPointerException at
    // swigValue().
    EngineSdkJNI.EngineSdkBiExceptionCallback_onThrowBiException(swigCPtr, this, EngineSdkCallInformation.getCPtr(callInfo), callInfo, type.swigValue(), value);
  }

}
