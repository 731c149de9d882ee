/*
 * Two engine modes numbered in declaration order from 0 by the private constructor, so FOREGROUND
 * is 0 and BACKGROUND is 1; swigToEnum turns a native number back into its constant.
 */
package com.obdarex.voip.sdk;

/**
 * Whether the engine works for a visible app or in the background.
 */
public enum EngineSdkEngineWorkingMode {
  ES_MODE_ENGINE_FOREGROUND,
  ES_MODE_ENGINE_BACKGROUND;

  public final int swigValue() {
    return swigValue;
  }

  public static EngineSdkEngineWorkingMode swigToEnum(int swigValue) {
    EngineSdkEngineWorkingMode[] swigValues = EngineSdkEngineWorkingMode.class.getEnumConstants();
    // Fast path: with sequential numbering the number is also the array index; the loop after it
    // covers any other numbering.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineSdkEngineWorkingMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EngineSdkEngineWorkingMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkEngineWorkingMode() {
    this.swigValue = SwigNext.next++;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
