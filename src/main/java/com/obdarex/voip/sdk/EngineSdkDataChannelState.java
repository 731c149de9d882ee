/*
 * Lists data-channel lifecycle events (created, destroyed, binding, accepted and rejected) with
 * integer codes 0 to 4 in declaration order. They convert to and from native values via swigValue
 * and swigToEnum.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkDataChannelState {
  ES_STATE_ON_DATA_CHANNEL_CREATED,
  ES_STATE_ON_DATA_CHANNEL_DESTROYED,
  ES_STATE_ON_DATA_CHANNEL_BINDING,
  ES_STATE_ON_DATA_CHANNEL_ACCEPTED,
  ES_STATE_ON_DATA_CHANNEL_REJECTED;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Uses a direct array index when the code matches its ordinal, or else scans all constants. A
   * code with no match, such as 5 or -1, throws.
   */
  public static EngineSdkDataChannelState swigToEnum(int swigValue) {
    EngineSdkDataChannelState[] swigValues = EngineSdkDataChannelState.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineSdkDataChannelState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EngineSdkDataChannelState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkDataChannelState() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EngineSdkDataChannelState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EngineSdkDataChannelState(EngineSdkDataChannelState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the counter that the constructors read and advance, kept in a nested class because enum
   * constructors cannot touch the enum's own static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
