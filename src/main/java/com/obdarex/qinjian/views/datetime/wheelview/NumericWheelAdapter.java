package com.obdarex.qinjian.views.datetime.wheelview;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {

    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 9;
    
    /** The default min value */
    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue;
    private int maxValue;
    
    // format
    private String format;
    
    private String lable;

    /**
     * Default constructor
     */
    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE, "");
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param label label
     */
    public NumericWheelAdapter(int minValue, int maxValue, String label) {
        this(minValue, maxValue, null, label);
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     * @param lable label
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format, String lable) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.lable = lable;
    }

    @Override
    public String getItem(int index) {
    	String item = null;
        // Indices inside the range map to consecutive values from minValue; with min 1 and max 12,
        // index 0 gives "1" plus the label.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            if(format != null){
            	item = String.format(format, value) + lable;
            } else { 
            	item = Integer.toString(value);
            	item = item + lable;        	
            }
        } else if(index >= getItemsCount()) {
        	// An index past the end restarts counting at 1: with 12 items, index 12 gives "1" and
        	// index 13 gives "2". A negative index returns null.
        	item = String.valueOf(index - getItemsCount() + 1) + lable;
        }
        
        return item;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included, so 0..9 gives 10 items.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // This is the digit count of the wider endpoint, plus one for a minus sign when minValue
        // is negative. For -5..12, "12" has 2 digits, giving 3.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen+=1;
        }
        return maxLen;
    }
}
