/*
 * Lists the media transport channel kinds with integer codes for exchange with native code;
 * swigValue gives a constant's code and swigToEnum maps a code back. Every constant here uses the
 * no-argument constructor, so the codes run 0 to 3 in declaration order.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkMediaTransportType {
    ES_TP_CHANNEL_TYPE_UNKNOWN,
    ES_TP_CHANNEL_TYPE_P2P_PRIVATE,
    ES_TP_CHANNEL_TYPE_P2P_PUBLIC,
    ES_TP_CHANNEL_TYPE_RELAY;

    public final int swigValue() {
        return this.swigValue;
    }

    /**
     * The fast path first checks that the constant at index swigValue carries that code. For
     * example, 3 returns ES_TP_CHANNEL_TYPE_RELAY directly, while 4 fails that check and the scan,
     * then throws IllegalArgumentException.
     */
    public static EngineSdkMediaTransportType swigToEnum(int swigValue) {
        EngineSdkMediaTransportType[] enumConstants = EngineSdkMediaTransportType.class.getEnumConstants();
        if ((swigValue < enumConstants.length) && (swigValue >= 0) && (enumConstants[swigValue].swigValue == swigValue)) {
            return enumConstants[swigValue];
        }
        for (EngineSdkMediaTransportType type : enumConstants) {
            if (type.swigValue == swigValue) {
                return type;
            }
        }
        throw new IllegalArgumentException("No enum " + EngineSdkMediaTransportType.class + " with value " + swigValue);
    }

    private EngineSdkMediaTransportType() {
        this.swigValue = (SwigNext.next++);
    }

    private EngineSdkMediaTransportType(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue + 1;
    }

    private EngineSdkMediaTransportType(EngineSdkMediaTransportType type) {
        this.swigValue = type.swigValue;
        SwigNext.next = this.swigValue + 1;
    }

    private final int swigValue;

    private static class SwigNext {
        private static int next = 0;
    }
}
