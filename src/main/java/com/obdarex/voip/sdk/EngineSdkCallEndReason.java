/*
 * Lists the reasons a call can end and maps each one to the integer used by native code. No
 * constant gives an explicit value, so the counter numbers the 22 constants 0 through 21 in
 * declaration order. swigToEnum turns such an integer back into its constant.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkCallEndReason {
  ES_CALL_NOT_END,
  ES_CALL_NORMAL_END,
  ES_CALl_END_UNKNOWN_REASON,
  ES_CALl_END_MAX_CALL_COUNT_REACHED,
  ES_CALl_END_NO_ACCOUNT_AVAILABLE,
  ES_CALl_END_NO_ENGINE_AVAILABLE,
  ES_CALl_END_WRONG_PARAMETER,
  ES_CALL_END_CONNECTION_INTERRUPTED_PLS_TRY_LATER,
  ES_CALL_END_CALLED_USER_NO_RESPONSE_PLS_TRY_LATER,
  ES_CALL_END_SERVICE_UNAVAILABLE_PLS_CHECK_NETWORK_CONFIGURATION,
  ES_CALL_END_SERVICE_UNAVAILABLE_PLS_TRY_LATER,
  ES_CALL_END_CALLED_USER_NOT_ONLINE_PLS_TRY_LATER,
  ES_CALL_END_CALLED_USER_NOT_ANSWER_PLS_TRY_LATER,
  ES_CALL_END_CALLED_USER_UNREACHABLE_PLS_TRY_LATER,
  ES_CALL_END_CANCELLED,
  ES_CALL_END_CALLEE_IN_SESSION_PLS_TRY_LATER,
  ES_CALL_END_CALLEE_BUSY_PLS_TRY_LATER,
  ES_CALL_END_FORBIDDED_BY_REMOTE,
  ES_CALL_END_LOGON_TIMEOUT,
  ES_CALL_END_CALLEE_IS_NOT_YOUR_FRRIEND,
  ES_CALL_END_CALLEE_IN_BL_OF_CALLER,
  ES_CALL_END_CALLER_IN_BL_OF_CALLEE;
  
  public final int swigValue() {
    return swigValue;
  }
  
  public static EngineSdkCallEndReason swigToEnum(int swigValue) {
    EngineSdkCallEndReason[] swigValues = EngineSdkCallEndReason.class.getEnumConstants();
    // Because every value equals its position, the array lookup normally succeeds at once:
    // swigToEnum(3) checks that swigValues[3].swigValue is 3 and returns
    // ES_CALl_END_MAX_CALL_COUNT_REACHED.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Reached only when the index check fails. For -1 or 22 no constant matches either, so the
    // loop ends and the exception below is thrown.
    for (EngineSdkCallEndReason swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EngineSdkCallEndReason.class + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private EngineSdkCallEndReason() {
    // Each constant takes the current counter and then advances it, which yields the sequence 0,
    // 1, 2 and so on.
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private EngineSdkCallEndReason(int swigValue) {
    this.swigValue = swigValue;
    // Restarts the count so that constants declared after an explicit value continue from value+1.
    SwigNext.next = swigValue+1;
  }
  
  @SuppressWarnings("unused")
  private EngineSdkCallEndReason(EngineSdkCallEndReason swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }
  
  private final int swigValue;
  
  // Enum constructors cannot use the enum's own static fields, so the counter lives here.
  private static class SwigNext {
    private static int next = 0;
  }
}
