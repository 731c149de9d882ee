/*
 * Lists the reasons an account became unregistered, each carrying an integer that matches the
 * native value. The constants use the no-argument constructor, so the SwigNext counter numbers
 * them 0 to 9 in declaration order. swigToEnum turns a native integer back into a constant.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkAccountUnregisterReason {
	ES_UREG_REASON_ON_ACC_NOT_KNOWN,

	ES_UREG_REASON_ON_ACC_TOO_MANY_CONTACTS,

	ES_UREG_REASON_ON_ACC_WRONG_PASSWORD,

	ES_UREG_REASON_ON_ACC_USER_NOT_EXIST,

	ES_UREG_REASON_ON_ACC_USER_IS_LOCKED,

	ES_UREG_REASON_ON_ACC_SERVICE_NOT_AVAILABLE,

	ES_UREG_REASON_ON_ACC_NETWORK_CONNECTION_FAILED,

	ES_UREG_REASON_ON_ACC_WRONG_VERIFICATION_CODE,

	ES_UREG_REASON_ON_ACC_SERVER_INTERNAL_ERROR,

	ES_UREG_REASON_ON_ACC_UNRESOLVEABLE_DOMAIN;

	  public final int swigValue() {
	    return swigValue;
	  }

	  public static EngineSdkAccountUnregisterReason swigToEnum(int swigValue) {
	    EngineSdkAccountUnregisterReason[] swigValues = EngineSdkAccountUnregisterReason.class.getEnumConstants();
	    // Fast path: when values are contiguous from 0, the integer is also the array index, so
	    // value 2 returns ES_UREG_REASON_ON_ACC_WRONG_PASSWORD directly.
	    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
	      return swigValues[swigValue];
	    // Fallback linear scan for values that do not equal their position.
	    for (EngineSdkAccountUnregisterReason swigEnum : swigValues)
	      if (swigEnum.swigValue == swigValue)
	        return swigEnum;
	    throw new IllegalArgumentException("No enum " + EngineSdkAccountUnregisterReason.class + " with value " + swigValue);
	  }

	  @SuppressWarnings("unused")
	  private EngineSdkAccountUnregisterReason() {
	    this.swigValue = SwigNext.next++;
	  }

	  @SuppressWarnings("unused")
	  private EngineSdkAccountUnregisterReason(int swigValue) {
	    this.swigValue = swigValue;
	    // Later implicitly numbered constants continue from one past an explicit value.
	    SwigNext.next = swigValue+1;
	  }

	  @SuppressWarnings("unused")
	  private EngineSdkAccountUnregisterReason(EngineSdkAccountUnregisterReason swigEnum) {
	    this.swigValue = swigEnum.swigValue;
	    SwigNext.next = this.swigValue+1;
	  }

	  private final int swigValue;

	  /**
	   * The counter lives in a nested class because enum constructors cannot use the enum's own
	   * static fields, which are not initialized yet.
	   */
	  private static class SwigNext {
	    private static int next = 0;
	  }
}
