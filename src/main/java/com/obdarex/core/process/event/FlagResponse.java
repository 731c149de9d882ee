/*
 * Carries an id and an on/off flag under event id 4107.
 */
package com.obdarex.core.process.event;

public class FlagResponse extends ResponseEntity {
    private long id;
    private boolean enabled;

    public FlagResponse() {
        super(4107);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Another name for id; it returns the value setId stored.
     */
    public long getKey() {
        return id;
    }
}
