package com.obdarex.qinjian.manager;

import com.obdarex.core.process.db.entity.Contact;

import java.util.List;

/**
 * Told what a group's invite manager knows: the group's members, and the group itself as a
 * contact named by the group.
 */
public interface GroupDataListener {
    void onContactsLoaded(List<Contact> data);

    void onContactLoaded(Contact entity);
}
