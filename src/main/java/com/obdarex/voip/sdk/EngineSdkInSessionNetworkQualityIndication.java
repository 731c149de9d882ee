/*
 * Enumerates eight in-call network quality indications for video and audio, numbered 0 to 7 in
 * declaration order by the shared counter; swigValue() and swigToEnum convert to and from the
 * native int.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkInSessionNetworkQualityIndication {
  ES_INDICATION_ON_CALL_NETWORK_VIDEO_NORMAL,
  ES_INDICATION_ON_CALL_NETWORK_VIDEO_BAD,
  ES_INDICATION_ON_CALL_NETWORK_VIDEO_OFF,
  ES_INDICATION_ON_CALL_NETWORK_SESSION_END,
  ES_INDICATION_ON_CALL_NETWORK_AUDIO_NORMAL,
  ES_INDICATION_ON_CALL_NETWORK_AUDIO_BAD,
  ES_INDICATION_ON_CALL_NETWORK_AUDIO_OFF,
  ES_INDICATION_ON_CALL_NETWORK_AUDIO_END;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the value as an array index first and keeps it only if that constant's value agrees,
   * then falls back to a full scan. For example, 5 returns
   * ES_INDICATION_ON_CALL_NETWORK_AUDIO_BAD, while -1 fails the index test, matches nothing and
   * throws IllegalArgumentException.
   */
  public static EngineSdkInSessionNetworkQualityIndication swigToEnum(int swigValue) {
    EngineSdkInSessionNetworkQualityIndication[] swigValues = EngineSdkInSessionNetworkQualityIndication.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineSdkInSessionNetworkQualityIndication swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EngineSdkInSessionNetworkQualityIndication.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkInSessionNetworkQualityIndication() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * An explicit value resets the counter to value+1, so constants declared after it continue
   * counting from there.
   */
  @SuppressWarnings("unused")
  private EngineSdkInSessionNetworkQualityIndication(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EngineSdkInSessionNetworkQualityIndication(EngineSdkInSessionNetworkQualityIndication swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
