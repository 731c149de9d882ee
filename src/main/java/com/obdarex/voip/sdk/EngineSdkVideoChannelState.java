/*
 * Four video channel states numbered 0 to 3 in declaration order (CREATED 0, ACTIVE 1, PAUSED 2,
 * DESTROYED 3); call records report them and DataReceiver forwards them to CallDataListener.
 */
package com.obdarex.voip.sdk;

/**
 * States of a video channel, in the same order as the audio channel states.
 */
public enum EngineSdkVideoChannelState {
  ES_STATE_ON_VIDEO_CHANNEL_CREATED,
  ES_STATE_ON_VIDEO_CHANNEL_ACTIVE,
  ES_STATE_ON_VIDEO_CHANNEL_PAUSED,
  ES_STATE_ON_VIDEO_CHANNEL_DESTROYED;

  public final int swigValue() {
    return swigValue;
  }

  public static EngineSdkVideoChannelState swigToEnum(int swigValue) {
    EngineSdkVideoChannelState[] swigValues = EngineSdkVideoChannelState.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineSdkVideoChannelState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // A number outside 0 to 3, such as 4, fails both the index check and the loop and lands here.
    throw new IllegalArgumentException("No enum " + EngineSdkVideoChannelState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkVideoChannelState() {
    this.swigValue = SwigNext.next++;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
