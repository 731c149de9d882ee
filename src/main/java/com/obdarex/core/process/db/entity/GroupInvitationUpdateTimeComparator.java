/*
 * Orders invitations with the newest update first and backs GroupInvitation.updateTimeComparator.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class GroupInvitationUpdateTimeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareUpdateTime((GroupInvitation) lhs, (GroupInvitation) rhs);
    }

    /**
     * Returns -1 when g1 was updated later, so g1 sorts ahead; for example, updateTime 500 against
     * 400 gives -1. Equal times give 0.
     */
    public int compareUpdateTime(GroupInvitation g1, GroupInvitation g2) {
        long diff = g1.getUpdateTime() - g2.getUpdateTime();
        if (diff > 0) {
            return -1;
        } else if (diff < 0) {
            return 1;
        }
        return 0;
    }

};
