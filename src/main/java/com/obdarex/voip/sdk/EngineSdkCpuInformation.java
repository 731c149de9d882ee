/*
 * Java handle for a native CPU-information record holding core count, frequency in MHz, MIPS,
 * instruction set and manufacturer. Every accessor passes the stored native pointer to
 * EngineSdkJNI, and enum fields cross as integer codes via swigValue and swigToEnum. The public
 * constructor allocates a native record that this object owns; delete frees it once, and finalize
 * calls delete as a fallback.
 */
package com.obdarex.voip.sdk;

public class EngineSdkCpuInformation {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing pointer, and cMemoryOwn decides whether delete will free the native record.
   */
  protected EngineSdkCpuInformation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EngineSdkCpuInformation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Zeroing the pointer makes repeated calls do nothing, and a non-owning wrapper just forgets
    // the pointer without freeing it.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        EngineSdkJNI.delete_EngineSdkCpuInformation(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCpuCoreCount(int value) {
    EngineSdkJNI.EngineSdkCpuInformation_cpuCoreCount_set(swigCPtr, this, value);
  }

  public int getCpuCoreCount() {
    return EngineSdkJNI.EngineSdkCpuInformation_cpuCoreCount_get(swigCPtr, this);
  }

  public void setCpuFrequencyInMhz(int value) {
    EngineSdkJNI.EngineSdkCpuInformation_cpuFrequencyInMhz_set(swigCPtr, this, value);
  }

  public int getCpuFrequencyInMhz() {
    return EngineSdkJNI.EngineSdkCpuInformation_cpuFrequencyInMhz_get(swigCPtr, this);
  }

  public void setMips(int value) {
    EngineSdkJNI.EngineSdkCpuInformation_mips_set(swigCPtr, this, value);
  }

  public int getMips() {
    return EngineSdkJNI.EngineSdkCpuInformation_mips_get(swigCPtr, this);
  }

  public void setInstruction(EngineSdkCPUInstruction value) {
    // A null value throws NullPointerException before any native call is made.
    EngineSdkJNI.EngineSdkCpuInformation_instruction_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkCPUInstruction getInstruction() {
    return EngineSdkCPUInstruction.swigToEnum(EngineSdkJNI.EngineSdkCpuInformation_instruction_get(swigCPtr, this));
  }

  public void setManufacturer(EngineSdkCPUManufacturer value) {
    EngineSdkJNI.EngineSdkCpuInformation_manufacturer_set(swigCPtr, this, value.swigValue());
  }

  public EngineSdkCPUManufacturer getManufacturer() {
    return EngineSdkCPUManufacturer.swigToEnum(EngineSdkJNI.EngineSdkCpuInformation_manufacturer_get(swigCPtr, this));
  }

  public EngineSdkCpuInformation() {
    this(EngineSdkJNI.new_EngineSdkCpuInformation(), true);
  }

}
