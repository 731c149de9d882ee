/*
 * Three pixel formats numbered 0 to 2 in declaration order (I420 0, NV21 1, RGB24 2); native code
 * passes the number with each received main video frame.
 */
package com.obdarex.voip.sdk;

/**
 * Pixel layouts of video frames exchanged with the engine.
 */
public enum EngineSdkVideoPixelFormat {
  ES_VIDEO_PIXEL_FORMAT_I420,
  ES_VIDEO_PIXEL_FORMAT_NV21,
  ES_VIDEO_PIXEL_FORMAT_RGB24;

  public final int swigValue() {
    return swigValue;
  }

  public static EngineSdkVideoPixelFormat swigToEnum(int swigValue) {
    EngineSdkVideoPixelFormat[] swigValues = EngineSdkVideoPixelFormat.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineSdkVideoPixelFormat swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EngineSdkVideoPixelFormat.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkVideoPixelFormat() {
    // Each constant takes the next counter value as the enum initialises, so reordering constants
    // changes the numbers native code sees.
    this.swigValue = SwigNext.next++;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
