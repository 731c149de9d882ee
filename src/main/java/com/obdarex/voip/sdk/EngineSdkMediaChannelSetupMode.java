/*
 * Lists three media channel setup modes, numbered 0, 1 and 2 in declaration order.
 * EngineSdkEngineConfiguration sends and reads them through swigValue() and swigToEnum for its
 * four channel mode settings.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkMediaChannelSetupMode {
  ES_MEDIA_CHANNEL_DISABLED,
  ES_MEDIA_CHANNEL_PRE_LOADED,
  ES_MEDIA_CHANNEL_SUPPORT_POST_LOADING;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Input out of range, such as 3 or -1, fails both the index check and the scan and throws
   * IllegalArgumentException.
   */
  public static EngineSdkMediaChannelSetupMode swigToEnum(int swigValue) {
    EngineSdkMediaChannelSetupMode[] swigValues = EngineSdkMediaChannelSetupMode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineSdkMediaChannelSetupMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EngineSdkMediaChannelSetupMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkMediaChannelSetupMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EngineSdkMediaChannelSetupMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EngineSdkMediaChannelSetupMode(EngineSdkMediaChannelSetupMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
