/*
 * Names seven kinds of call-quality problem reported to EngineSdkBiExceptionCallback: missing
 * audio or video, low frame rate, lost packets, delay, and audio and video out of sync. Each is
 * carried as an integer code from 0 to 6 in declaration order.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkBiException {
  ES_BI_NO_AUDIO,
  ES_BI_NO_VIDEO,
  ES_BI_LOW_FPS,
  ES_BI_AUDIO_PKG_LOST,
  ES_BI_VIDEO_PKG_LOST,
  ES_BI_DELAYED,
  ES_BI_ASYNCHRONOUS_AUDIO_VIDEO;

  public final int swigValue() {
    return swigValue;
  }

  public static EngineSdkBiException swigToEnum(int swigValue) {
    EngineSdkBiException[] swigValues = EngineSdkBiException.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineSdkBiException swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached only when no constant carries the code, for instance 7 or -1, so callers passing
    // unchecked native values must expect this exception.
    throw new IllegalArgumentException("No enum " + EngineSdkBiException.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkBiException() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EngineSdkBiException(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EngineSdkBiException(EngineSdkBiException swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
