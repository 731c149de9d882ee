/*
 * Each constant gets an int from the SwigNext counter in declaration order: UNREGISTERED 0,
 * REGISTERING 1, REGISTERED 2, UNREGISTERING 3. swigToEnum turns a native value back into a
 * constant.
 */
package com.obdarex.voip.sdk;

/**
 * Registration states of an account with the call server.
 */
public enum EngineSdkAccountState {
  ES_STATE_ON_ACC_UNREGISTERED,
  ES_STATE_ON_ACC_REGISTERING,
  ES_STATE_ON_ACC_REGISTERED,
  ES_STATE_ON_ACC_UNREGISTERING;

  public final int swigValue() {
    return swigValue;
  }

  public static EngineSdkAccountState swigToEnum(int swigValue) {
    EngineSdkAccountState[] swigValues = EngineSdkAccountState.class.getEnumConstants();
    // The value is tried as an array index first, then by scanning all constants. Example: 2 gives
    // ES_STATE_ON_ACC_REGISTERED, and 7 throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineSdkAccountState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EngineSdkAccountState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkAccountState() {
    // An enum constructor may not read the enum's own non-constant static fields, so the counter
    // lives in a nested class.
    this.swigValue = SwigNext.next++;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
