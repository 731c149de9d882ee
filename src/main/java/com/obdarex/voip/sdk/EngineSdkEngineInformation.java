/*
 * Wraps a native engine-state record by address; the state crosses as its swigValue number, and
 * delete frees the record only when this wrapper owns it. EngineLoader's callback reads the state
 * from it to decide whether to register the account.
 */
package com.obdarex.voip.sdk;

/**
 * What the engine reports with onEngineStateChanged.
 */
public class EngineSdkEngineInformation {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected EngineSdkEngineInformation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EngineSdkEngineInformation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkEngineInformation(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public EngineSdkEngineInformation() {
    this(EngineSdkJNI.new_EngineSdkEngineInformation(), true);
  }

  public void setEngineState(EngineSdkEngineState value) {
    EngineSdkJNI.EngineSdkEngineInformation_engineState_set(swigCPtr, this, value.swigValue());
  }

  /**
   * An unknown number from native code makes swigToEnum throw IllegalArgumentException.
   */
  public EngineSdkEngineState getEngineState() {
    return EngineSdkEngineState.swigToEnum(EngineSdkJNI.EngineSdkEngineInformation_engineState_get(swigCPtr, this));
  }
}
