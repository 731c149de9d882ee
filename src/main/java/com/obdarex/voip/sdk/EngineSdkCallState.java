/*
 * Maps call lifecycle states to the integer codes passed across the native interface: swigValue()
 * gives a constant's code, and swigToEnum turns a code back into a constant. Every constant here
 * uses the no-argument constructor, so codes run 0 to 7 in declaration order.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkCallState {
  ES_STATE_ON_CALL_REQUEST_CALLING_OUT,
  ES_STATE_ON_CALL_INCOMMING_CALL,
  ES_STATE_ON_CALL_ANSWERING_CALL,
  ES_STATE_ON_CALL_CALLING_OUT,
  ES_STATE_ON_CALL_RINGBACK_TONE,
  ES_STATE_ON_CALL_IN_ACTIVE_SESSION,
  ES_STATE_ON_CALL_CALL_ENDING,
  ES_STATE_ON_CALL_CALL_ENDED;

  public final int swigValue() {
    return swigValue;
  }

  public static EngineSdkCallState swigToEnum(int swigValue) {
    EngineSdkCallState[] swigValues = EngineSdkCallState.class.getEnumConstants();
    // Fast path: when a code matches its ordinal, a code such as 4 indexes the array directly.
    // Otherwise a linear scan runs, and an unknown code such as 8 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineSdkCallState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EngineSdkCallState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkCallState() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EngineSdkCallState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EngineSdkCallState(EngineSdkCallState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
