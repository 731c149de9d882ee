/*
 * Represents a session's direction as an integer code shared with native code: INCOMMING is 0 and
 * OUTGOING is 1, assigned by the no-argument constructor in declaration order. swigValue reads the
 * code and swigToEnum converts it back.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkSessionDirection {
    INCOMMING,
    OUTGOING;

    public final int swigValue() {
        return this.swigValue;
    }

    /**
     * Codes outside 0 and 1 fail both the index check and the scan. For example, -1 or 2 ends in
     * IllegalArgumentException rather than a default direction.
     */
    public static EngineSdkSessionDirection swigToEnum(int swigValue) {
        EngineSdkSessionDirection[] enumConstants = EngineSdkSessionDirection.class.getEnumConstants();
        if ((swigValue < enumConstants.length) && (swigValue >= 0) && (enumConstants[swigValue].swigValue == swigValue)) {
            return enumConstants[swigValue];
        }
        for (EngineSdkSessionDirection direction : enumConstants) {
            if (direction.swigValue == swigValue) {
                return direction;
            }
        }
        throw new IllegalArgumentException("No enum " + EngineSdkSessionDirection.class + " with value " + swigValue);
    }

    private EngineSdkSessionDirection() {
        this.swigValue = (SwigNext.next++);
    }

    private EngineSdkSessionDirection(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue + 1;
    }

    private EngineSdkSessionDirection(EngineSdkSessionDirection direction) {
        this.swigValue = direction.swigValue;
        SwigNext.next = this.swigValue + 1;
    }

    private final int swigValue;

    private static class SwigNext {
        private static int next = 0;
    }
}
