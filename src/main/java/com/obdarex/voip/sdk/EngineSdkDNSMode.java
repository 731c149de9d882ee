/*
 * Selects whether engine DNS lookups run synchronously, asynchronously or both, as integer codes
 * 0, 1 and 2 in declaration order for the native interface.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkDNSMode {
  ES_ENGINE_DNS_BOTH_SYNC_ASYNC,
  ES_ENGINE_DNS_SYNC_ONLY,
  ES_ENGINE_DNS_ASYNC_ONLY;

  public final int swigValue() {
    return swigValue;
  }

  public static EngineSdkDNSMode swigToEnum(int swigValue) {
    EngineSdkDNSMode[] swigValues = EngineSdkDNSMode.class.getEnumConstants();
    // Indexes directly when the code equals the ordinal and otherwise scans; a code outside 0 to 2
    // throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineSdkDNSMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EngineSdkDNSMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkDNSMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EngineSdkDNSMode(int swigValue) {
    // Later default constants continue from an explicit code, so 5 makes the next one 6.
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EngineSdkDNSMode(EngineSdkDNSMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
