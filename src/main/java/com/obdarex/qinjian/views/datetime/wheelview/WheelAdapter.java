package com.obdarex.qinjian.views.datetime.wheelview;

/**
 * Adapter class for Wheel View.
 */
public interface WheelAdapter {
    
    /**
     * Get item by position.
     * @param index item's position
     * @return the item's data
     */
    String getItem(int index);
    
    /**
     * Get the item's count.
     * @return item's count
     */
    int getItemsCount();
    
    /**
     * Get the maximum length.
     * @return the maximum length
     */
    int getMaximumLength();

}
