/*
 * Lists the three audio output routes with the integer codes used in native calls. swigValue gives
 * a constant's code and swigToEnum turns a code back into a constant. LOUD_SPEAKER, SMALL_SPEAKER
 * and EARSET get 0, 1 and 2.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkAudioOutputMode {
  ES_AUDIO_OUTPUT_MODE_LOUD_SPEAKER,
  ES_AUDIO_OUTPUT_MODE_SMALL_SPEAKER,
  ES_AUDIO_OUTPUT_MODE_EARSET;

  public final int swigValue() {
    return swigValue;
  }

  public static EngineSdkAudioOutputMode swigToEnum(int swigValue) {
    EngineSdkAudioOutputMode[] swigValues = EngineSdkAudioOutputMode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineSdkAudioOutputMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EngineSdkAudioOutputMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkAudioOutputMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EngineSdkAudioOutputMode(int swigValue) {
    this.swigValue = swigValue;
    // A constant given an explicit code resets the counter, so later no-argument constants
    // continue from that code plus one; a code of 5 makes the next one 6.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EngineSdkAudioOutputMode(EngineSdkAudioOutputMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
