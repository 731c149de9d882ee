/*
 * Lists four engine lifecycle states and gives each the int used across the native boundary,
 * counting 0 to 3 in declaration order; swigToEnum turns an int back into a constant.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkEngineState {
  ES_STATE_ON_ENGINE_UNINITIALIZED,
  ES_STATE_ON_ENGINE_INITIALIZED,
  ES_STATE_ON_ENGINE_DISCONNECTED,
  ES_STATE_ON_ENGINE_CONNECTED;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Example: 2 passes the index check and returns ES_STATE_ON_ENGINE_DISCONNECTED; 4 lies past the
   * array and matches nothing in the scan, so it throws.
   */
  public static EngineSdkEngineState swigToEnum(int swigValue) {
    EngineSdkEngineState[] swigValues = EngineSdkEngineState.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineSdkEngineState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EngineSdkEngineState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkEngineState() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EngineSdkEngineState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EngineSdkEngineState(EngineSdkEngineState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
