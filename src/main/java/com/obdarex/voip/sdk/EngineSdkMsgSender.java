/*
 * Message senders numbered from 0 in declaration order: USER is 0 and SYSTEM is 1.
 * EngineLoader.sendMessage passes USER.
 */
package com.obdarex.voip.sdk;

/**
 * Who sends an instant message through an account.
 */
public enum EngineSdkMsgSender {
  ES_MSG_SENDER_USER,
  ES_MSG_SENDER_SYSTEM;

  public final int swigValue() {
    return swigValue;
  }

  public static EngineSdkMsgSender swigToEnum(int swigValue) {
    EngineSdkMsgSender[] swigValues = EngineSdkMsgSender.class.getEnumConstants();
    // Fast path: with sequential numbering the number equals the array index, so no loop is
    // needed.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EngineSdkMsgSender swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EngineSdkMsgSender.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EngineSdkMsgSender() {
    this.swigValue = SwigNext.next++;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
