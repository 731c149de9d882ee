/*
 * Enumerates network kinds with integer codes passed to and from native code; swigValue reads a
 * constant's code and swigToEnum converts back. All nine constants take the no-argument
 * constructor, so the codes equal declaration order, 0 through 8.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkNetworkType {
    ES_NETWORK_TYPE_UNKNOWN,
    ES_NETWORK_TYPE_ADSL,
    ES_NETWORK_TYPE_WIFI,
    ES_NETWORK_TYPE_FDDI,
    ES_NETWORK_TYPE_GPRS,
    ES_NETWORK_TYPE_CHINA_UNICOM_3G,
    ES_NETWORK_TYPE_CHINA_TELECOM_3G,
    ES_NETWORK_TYPE_CHINA_MOBILE_3G,
    ES_NETWORK_TYPE_CHINA_MOBILE_4G;

    public final int swigValue() {
        return this.swigValue;
    }

    /**
     * Tries an index lookup, then falls back to a linear scan. For example, 8 returns
     * ES_NETWORK_TYPE_CHINA_MOBILE_4G from the index, while -1 skips the index, matches nothing
     * and throws IllegalArgumentException.
     */
    public static EngineSdkNetworkType swigToEnum(int swigValue) {
        EngineSdkNetworkType[] enumConstants = EngineSdkNetworkType.class.getEnumConstants();
        if ((swigValue < enumConstants.length) && (swigValue >= 0) && (enumConstants[swigValue].swigValue == swigValue)) {
            return enumConstants[swigValue];
        }
        for (EngineSdkNetworkType type : enumConstants) {
            if (type.swigValue == swigValue) {
                return type;
            }
        }
        throw new IllegalArgumentException("No enum " + EngineSdkNetworkType.class + " with value " + swigValue);
    }

    private EngineSdkNetworkType() {
        this.swigValue = (SwigNext.next++);
    }

    private EngineSdkNetworkType(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue + 1;
    }

    private EngineSdkNetworkType(EngineSdkNetworkType type) {
        this.swigValue = type.swigValue;
        SwigNext.next = this.swigValue + 1;
    }

    private final int swigValue;

    /**
     * Keeps the counter outside the enum because enum constructors may not read the enum's own
     * non-constant static fields.
     */
    private static class SwigNext {
        private static int next = 0;
    }
}
