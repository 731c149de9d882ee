/*
 * Carries a Group with a separate long id under event id 4106. The id is stored on its own and is
 * not read from the Group.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Group;

public class GroupChangeResponse extends ResponseEntity {
    private long id;
    private Group group;

    public GroupChangeResponse() {
        super(4106);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
