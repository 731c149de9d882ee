/*
 * Wraps a native audio channel configuration whose address is kept in swigCPtr, with sample rate
 * and bit length read and written through EngineSdkJNI calls on that address. The public
 * constructor allocates a native object this wrapper owns. delete, also run by finalize, frees
 * that object at most once and then zeroes the address.
 */
package com.obdarex.voip.sdk;

public class EngineSdkAudioChannelConfiguration {
  private long swigCPtr;
  /**
   * When true, delete frees the native object; when false it only forgets the address.
   */
  protected boolean swigCMemOwn;

  protected EngineSdkAudioChannelConfiguration(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EngineSdkAudioChannelConfiguration obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkAudioChannelConfiguration(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSampleRate(int value) {
    EngineSdkJNI.EngineSdkAudioChannelConfiguration_sampleRate_set(swigCPtr, this, value);
  }

  public int getSampleRate() {
    return EngineSdkJNI.EngineSdkAudioChannelConfiguration_sampleRate_get(swigCPtr, this);
  }

  public void setBitLength(int value) {
    EngineSdkJNI.EngineSdkAudioChannelConfiguration_bitLength_set(swigCPtr, this, value);
  }

  public int getBitLength() {
    return EngineSdkJNI.EngineSdkAudioChannelConfiguration_bitLength_get(swigCPtr, this);
  }

  public EngineSdkAudioChannelConfiguration() {
    this(EngineSdkJNI.new_EngineSdkAudioChannelConfiguration(), true);
  }

}
