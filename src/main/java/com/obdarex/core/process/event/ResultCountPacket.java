/*
 * A request packet that pairs a UserProfile with an int count, built with the fixed value 131078
 * for RequestParams.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.UserProfile;

public class ResultCountPacket extends RequestParams{
    private UserProfile result ;
    private int count ;
    public ResultCountPacket() {
        super(131078);
    }

    public UserProfile getResult() {
        return result;
    }
    /**
     * The profile is stored by reference.
     */
    public void setResult(UserProfile result) {
        this.result = result;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
}
