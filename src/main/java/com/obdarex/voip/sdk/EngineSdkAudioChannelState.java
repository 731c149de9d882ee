/*
 * Maps audio channel lifecycle events (created, unmute, mute, destroyed) to the integer codes
 * exchanged with native code. Each constant takes its code from the counter in SwigNext, and all
 * four use the no-argument constructor, so the codes run 0 to 3 in declaration order.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkAudioChannelState {
  ES_STATE_ON_AUDIO_CHANNEL_CREATED,
  ES_STATE_ON_AUDIO_CHANNEL_UNMUTE,
  ES_STATE_ON_AUDIO_CHANNEL_MUTE,
  ES_STATE_ON_AUDIO_CHANNEL_DESTROYED;

  public final int swigValue() {
    return swigValue;
  }

  public static EngineSdkAudioChannelState swigToEnum(int swigValue) {
    EngineSdkAudioChannelState[] swigValues = EngineSdkAudioChannelState.class.getEnumConstants();
    // Fast path: when codes match positions, a code such as 2 indexes straight to MUTE. Otherwise
    // a linear search runs, and a code that matches nothing throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineSdkAudioChannelState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EngineSdkAudioChannelState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkAudioChannelState() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EngineSdkAudioChannelState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EngineSdkAudioChannelState(EngineSdkAudioChannelState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * Each no-argument constructor reads this shared counter in turn. It sits in a nested class
     * because enum constructors cannot read the enum's own non-constant static fields while the
     * constants are being set up.
     */
    private static int next = 0;
  }
}
