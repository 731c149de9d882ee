/*
 * Java handle for a native audio-control parameter record with a single long field, accessed
 * through EngineSdkJNI using the stored native pointer. The public constructor allocates a record
 * that this object owns, and delete or the finalizer frees it.
 */
package com.obdarex.voip.sdk;

public class EngineSdkEngineAudioControlParameter {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected EngineSdkEngineAudioControlParameter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EngineSdkEngineAudioControlParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees only when the object is owned and a pointer is still held, then clears the pointer so
   * later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkEngineAudioControlParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setReservedParameter(long value) {
    EngineSdkJNI.EngineSdkEngineAudioControlParameter_reservedParameter_set(swigCPtr, this, value);
  }

  public long getReservedParameter() {
    return EngineSdkJNI.EngineSdkEngineAudioControlParameter_reservedParameter_get(swigCPtr, this);
  }

  public EngineSdkEngineAudioControlParameter() {
    this(EngineSdkJNI.new_EngineSdkEngineAudioControlParameter(), true);
  }

}
