package com.obdarex.core.process.event;

import com.obdarex.core.process.model.DataChangeType;

/**
 * A data-change notice (event 3): what changed, with its values in the bundle.
 */
public class BundleResponse extends ResponseEntity {
    private DataChangeType sourceSession;

    public BundleResponse(DataChangeType type) {
        super(3);
        this.sourceSession = type;
    }

    public DataChangeType getSourceSession() {
        return sourceSession;
    }

    public String getGroupName() {
        return getName();
    }
}
