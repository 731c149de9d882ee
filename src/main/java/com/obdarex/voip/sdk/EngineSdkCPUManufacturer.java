/*
 * Names the CPU vendors the engine can distinguish: UNKNOWN, MTK, QCOM and INTEL, which receive
 * codes 0 to 3 in declaration order.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkCPUManufacturer {
  ES_CPU_MANUFACTURER_UNKNOWN,
  ES_CPU_MANUFACTURER_MTK,
  ES_CPU_MANUFACTURER_QCOM,
  ES_CPU_MANUFACTURER_INTEL;

  public final int swigValue() {
    return swigValue;
  }

  public static EngineSdkCPUManufacturer swigToEnum(int swigValue) {
    EngineSdkCPUManufacturer[] swigValues = EngineSdkCPUManufacturer.class.getEnumConstants();
    // The bounds checks come before the array index, so a negative or too-large code such as 9
    // cannot raise ArrayIndexOutOfBoundsException. It falls through to the loop and then to the
    // exception.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineSdkCPUManufacturer swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EngineSdkCPUManufacturer.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkCPUManufacturer() {
    // Post-increment gives this constant the current counter value and then advances it, so the
    // first constant gets 0.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EngineSdkCPUManufacturer(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EngineSdkCPUManufacturer(EngineSdkCPUManufacturer swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
