/*
 * Enumerates operating-system kinds with integer codes shared with native code, readable through
 * swigValue and reversible through swigToEnum. Each of the nine constants uses the no-argument
 * constructor, so the codes are 0 through 8 in declaration order.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkOperatingSystemType {
    ES_OS_TYPE_UNKNOWN,
    ES_OS_TYPE_WIN7,
    ES_OS_TYPE_WIN8,
    ES_OS_TYPE_ANDROID2,
    ES_OS_TYPE_ANDROID3,
    ES_OS_TYPE_ANDROID4,
    ES_OS_TYPE_IOS5,
    ES_OS_TYPE_IOS6,
    ES_OS_TYPE_IOS7;

    public final int swigValue() {
        return this.swigValue;
    }

    public static EngineSdkOperatingSystemType swigToEnum(int swigValue) {
        EngineSdkOperatingSystemType[] enumConstants = EngineSdkOperatingSystemType.class.getEnumConstants();
        if ((swigValue < enumConstants.length) && (swigValue >= 0) && (enumConstants[swigValue].swigValue == swigValue)) {
            return enumConstants[swigValue];
        }
        for (EngineSdkOperatingSystemType type : enumConstants) {
            if (type.swigValue == swigValue) {
                return type;
            }
        }
        throw new IllegalArgumentException("No enum " + EngineSdkOperatingSystemType.class + " with value " + swigValue);
    }

    /**
     * Takes the current counter value and advances it, so ES_OS_TYPE_UNKNOWN gets 0 and
     * ES_OS_TYPE_IOS7 gets 8.
     */
    private EngineSdkOperatingSystemType() {
        this.swigValue = (SwigNext.next++);
    }

    /**
     * An explicit code resets the counter to that code plus one, so constants declared after it
     * continue numbering from there.
     */
    private EngineSdkOperatingSystemType(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue + 1;
    }

    private EngineSdkOperatingSystemType(EngineSdkOperatingSystemType type) {
        this.swigValue = type.swigValue;
        SwigNext.next = this.swigValue + 1;
    }

    private final int swigValue;

    private static class SwigNext {
        private static int next = 0;
    }
}
