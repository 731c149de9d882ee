/*
 * Enumerates server kinds as integer codes for native calls, with swigValue giving a code and
 * swigToEnum mapping one back. The seven constants use the no-argument constructor, so the codes
 * are 0 through 6 in declaration order.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkServerType {
    ES_OFFICIAL_ONLINE_SERVER,
    ES_TESTER_TESTING_SERVER,
    ES_ENGINEER_DEVELOPMENT_SERVER,
    ES_PAPA_ONLINE_SERVER,
    ES_QINYOUYUE_ONLINE_SERVER,
    ES_QINYOUYUE_TEST_SERVER,
    ES_QINYOUYUE_DEV_SERVER;

    public final int swigValue() {
        return this.swigValue;
    }

    /**
     * For example, 6 passes the index check and returns ES_QINYOUYUE_DEV_SERVER at once, while 7
     * is out of range, matches nothing in the scan and throws IllegalArgumentException.
     */
    public static EngineSdkServerType swigToEnum(int swigValue) {
        EngineSdkServerType[] enumConstants = EngineSdkServerType.class.getEnumConstants();
        if ((swigValue < enumConstants.length) && (swigValue >= 0) && (enumConstants[swigValue].swigValue == swigValue)) {
            return enumConstants[swigValue];
        }
        for (EngineSdkServerType type : enumConstants) {
            if (type.swigValue == swigValue) {
                return type;
            }
        }
        throw new IllegalArgumentException("No enum " + EngineSdkServerType.class + " with value " + swigValue);
    }

    private EngineSdkServerType() {
        this.swigValue = (SwigNext.next++);
    }

    private EngineSdkServerType(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue + 1;
    }

    private EngineSdkServerType(EngineSdkServerType type) {
        this.swigValue = type.swigValue;
        SwigNext.next = this.swigValue + 1;
    }

    private final int swigValue;

    private static class SwigNext {
        private static int next = 0;
    }
}
