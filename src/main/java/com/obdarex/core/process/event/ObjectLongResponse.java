/*
 * Carries one GroupChatMessage with a long id under event id 61448.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupChatMessage;

public class ObjectLongResponse extends ResponseEntity {
    private long entityId;
    private GroupChatMessage entity;

    public ObjectLongResponse() {
        super(61448);
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public GroupChatMessage getEntity() {
        return entity;
    }

    public void setEntity(GroupChatMessage entity) {
        this.entity = entity;
    }

    /**
     * getItemId and getComment are other names for entityId and entity. They return exactly what
     * setEntityId and setEntity stored.
     */
    public long getItemId() {
        return entityId;
    }

    public GroupChatMessage getComment() {
        return entity;
    }
}
