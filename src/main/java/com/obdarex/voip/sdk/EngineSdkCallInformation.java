/*
 * Java view of one native call record reached through swigCPtr: each getter and setter reads or
 * writes one field of that record, with enums crossing as their swigValue numbers, and the call
 * operations pass straight to native code and return its int status. A wrapper made by the public
 * constructor owns and frees its record, while one built from a pointer with cMemoryOwn false
 * leaves freeing to native code.
 */
package com.obdarex.voip.sdk;

/**
 * One call as the engine reports it: its configuration, state, end reason and media channel states. The
 * call operations (answer, hang up, mute, pause video) go to the engine, which reports the result
 * through the callbacks.
 */
public class EngineSdkCallInformation {
  /**
   * Address of the native record; 0 after delete, and accessors then pass 0 to native code.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected EngineSdkCallInformation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers pass this record to native code; null maps to address 0.
   */
  protected static long getCPtr(EngineSdkCallInformation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native record at most once, and only when this wrapper owns it; a non-owning wrapper
   * just forgets its address. Synchronized so finalize and an explicit call can't both free it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkCallInformation(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public EngineSdkCallInformation() {
    this(EngineSdkJNI.new_EngineSdkCallInformation(), true);
  }

  public void setCallConfiguration(EngineSdkCallConfiguration value) {
    EngineSdkJNI.EngineSdkCallInformation_callConfiguration_set(swigCPtr, this, EngineSdkCallConfiguration.getCPtr(value), value);
  }

  public EngineSdkCallConfiguration getCallConfiguration() {
    // The returned configuration wrapper does not own its record (false), so deleting it leaves
    // this call's configuration intact; a 0 address from native code yields null.
    long cPtr = EngineSdkJNI.EngineSdkCallInformation_callConfiguration_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EngineSdkCallConfiguration(cPtr, false);
  }

  /**
   * The enum crosses as its swigValue number; a null value throws NullPointerException here.
   */
  public void setCallState(EngineSdkCallState value) {
    EngineSdkJNI.EngineSdkCallInformation_callState_set(swigCPtr, this, value.swigValue());
  }

  /**
   * swigToEnum throws IllegalArgumentException if native code returns a number no constant
   * carries.
   */
  public EngineSdkCallState getCallState() {
    return EngineSdkCallState.swigToEnum(EngineSdkJNI.EngineSdkCallInformation_callState_get(swigCPtr, this));
  }

  public void setCallEndReason(EngineSdkCallEndReason value) {
    EngineSdkJNI.EngineSdkCallInformation_callEndReason_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkCallEndReason getCallEndReason() {
    return EngineSdkCallEndReason.swigToEnum(EngineSdkJNI.EngineSdkCallInformation_callEndReason_get(swigCPtr, this));
  }

  public void setAudioTransmitingChannelState(EngineSdkAudioChannelState value) {
    EngineSdkJNI.EngineSdkCallInformation_audioTransmitingChannelState_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkAudioChannelState getAudioTransmitingChannelState() {
    return EngineSdkAudioChannelState.swigToEnum(EngineSdkJNI.EngineSdkCallInformation_audioTransmitingChannelState_get(swigCPtr, this));
  }

  public void setAudioReceivingChannelState(EngineSdkAudioChannelState value) {
    EngineSdkJNI.EngineSdkCallInformation_audioReceivingChannelState_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkAudioChannelState getAudioReceivingChannelState() {
    return EngineSdkAudioChannelState.swigToEnum(EngineSdkJNI.EngineSdkCallInformation_audioReceivingChannelState_get(swigCPtr, this));
  }

  public void setMainVideoTransmitingChannelState(EngineSdkVideoChannelState value) {
    EngineSdkJNI.EngineSdkCallInformation_mainVideoTransmitingChannelState_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkVideoChannelState getMainVideoTransmitingChannelState() {
    return EngineSdkVideoChannelState.swigToEnum(EngineSdkJNI.EngineSdkCallInformation_mainVideoTransmitingChannelState_get(swigCPtr, this));
  }

  public void setMainVideoReceivingChannelState(EngineSdkVideoChannelState value) {
    EngineSdkJNI.EngineSdkCallInformation_mainVideoReceivingChannelState_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkVideoChannelState getMainVideoReceivingChannelState() {
    return EngineSdkVideoChannelState.swigToEnum(EngineSdkJNI.EngineSdkCallInformation_mainVideoReceivingChannelState_get(swigCPtr, this));
  }

  public void setCallStartTime(long value) {
    EngineSdkJNI.EngineSdkCallInformation_callStartTime_set(swigCPtr, this, value);
  }

  public long getCallStartTime() {
    return EngineSdkJNI.EngineSdkCallInformation_callStartTime_get(swigCPtr, this);
  }

  /**
   * Returns the native status unchanged; EngineLoader.answerCall passes it on as the answer
   * request's result.
   */
  public int answerCall(boolean withMainVideo) {
    return EngineSdkJNI.EngineSdkCallInformation_answerCall(swigCPtr, this, withMainVideo);
  }

  public int hangupCall(String reason) {
    return EngineSdkJNI.EngineSdkCallInformation_hangupCall(swigCPtr, this, reason);
  }

  public int setTransmitingAudioMute(boolean mute) {
    return EngineSdkJNI.EngineSdkCallInformation_setTransmitingAudioMute(swigCPtr, this, mute);
  }

  public int setTransmitingVideoPaused(boolean paused) {
    return EngineSdkJNI.EngineSdkCallInformation_setTransmitingVideoPaused(swigCPtr, this, paused);
  }

  /**
   * The array, width and height go to native code as given; EngineLoader.sendVideoFrame feeds
   * camera frames through here.
   */
  public int putMainVideoFrame(byte[] data, int width, int height) {
    return EngineSdkJNI.EngineSdkCallInformation_putMainVideoFrame(swigCPtr, this, data, width, height);
  }
}
