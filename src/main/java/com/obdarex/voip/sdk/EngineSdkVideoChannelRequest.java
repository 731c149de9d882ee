/*
 * Maps two request constants to int values and back: swigValue gives a constant's value, and
 * swigToEnum finds the constant for a value.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkVideoChannelRequest {
  ES_REQUEST_ON_VIDEO_CHANNEL_TX_PAUSE,
  ES_REQUEST_ON_VIDEO_CHANNEL_TX_RESUME;

  public final int swigValue() {
    return swigValue;
  }

  public static EngineSdkVideoChannelRequest swigToEnum(int swigValue) {
    EngineSdkVideoChannelRequest[] swigValues = EngineSdkVideoChannelRequest.class.getEnumConstants();
    // Fast path: the constant's ordinal usually equals its native value
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // This slow path scans every constant. For example, swigToEnum(1) returns the second constant
    // through the fast path, while swigToEnum(5) matches nothing and throws.
    for (EngineSdkVideoChannelRequest swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EngineSdkVideoChannelRequest.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkVideoChannelRequest() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EngineSdkVideoChannelRequest(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EngineSdkVideoChannelRequest(EngineSdkVideoChannelRequest swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields. The no-argument constructor hands out 0 and then 1 in declaration
   * order.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
