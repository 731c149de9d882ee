/*
 * A ResourceBaseItem that also carries an int resource id, which the constructor sets and the
 * setter can later change.
 */
package com.obdarex.core.resource.data.entity;

import com.obdarex.core.process.model.StatusTypes.StatusType;

public class ResourceMoodItem extends ResourceBaseItem {

    private int resourceId;

    public ResourceMoodItem(StatusType type, int resourceId) {
        setResourceId(resourceId);
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
