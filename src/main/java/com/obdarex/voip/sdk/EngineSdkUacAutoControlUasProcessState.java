/*
 * Enumerates the progress states of the UAC-to-UAS auto-control request as integer codes exchanged
 * with native code. All four constants use the no-argument constructor, giving INACTIVE 0, START
 * 1, SUCCESS 2 and FAILED 3. swigValue and swigToEnum convert in each direction.
 */
package com.obdarex.voip.sdk;

public enum EngineSdkUacAutoControlUasProcessState {
    ES_UAC_REQ_AUTOCONTROL_UAS_INACTIVE,
    ES_UAC_REQ_AUTOCONTROL_UAS_START,
    ES_UAC_REQ_AUTOCONTROL_UAS_SUCCESS,
    ES_UAC_REQ_AUTOCONTROL_UAS_FAILED;

    public final int swigValue() {
        return this.swigValue;
    }

    /**
     * For example, 2 returns ES_UAC_REQ_AUTOCONTROL_UAS_SUCCESS from the index path, while 4
     * reaches the scan, finds no match and throws IllegalArgumentException.
     */
    public static EngineSdkUacAutoControlUasProcessState swigToEnum(int swigValue) {
        EngineSdkUacAutoControlUasProcessState[] enumConstants = EngineSdkUacAutoControlUasProcessState.class.getEnumConstants();
        if ((swigValue < enumConstants.length) && (swigValue >= 0) && (enumConstants[swigValue].swigValue == swigValue)) {
            return enumConstants[swigValue];
        }
        for (EngineSdkUacAutoControlUasProcessState state : enumConstants) {
            if (state.swigValue == swigValue) {
                return state;
            }
        }
        throw new IllegalArgumentException("No enum " + EngineSdkUacAutoControlUasProcessState.class + " with value " + swigValue);
    }

    private EngineSdkUacAutoControlUasProcessState() {
        this.swigValue = (SwigNext.next++);
    }

    private EngineSdkUacAutoControlUasProcessState(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue + 1;
    }

    /**
     * Copies another constant's code and moves the counter just past it, so the next no-argument
     * constant gets that code plus one.
     */
    private EngineSdkUacAutoControlUasProcessState(EngineSdkUacAutoControlUasProcessState state) {
        this.swigValue = state.swigValue;
        SwigNext.next = this.swigValue + 1;
    }

    private final int swigValue;

    private static class SwigNext {
        private static int next = 0;
    }
}
