package com.obdarex.qinjian.feed;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.R;

/**
 * Reads a group's kind and the current user's role. Verify type 4 is an open (public) group, 2 a
 * private one; a private group's verify is its join check, as the create page's options set it:
 * 0 none, 1 audit by the master, 2 audit by members.
 */
public class GroupUtils {

    public static final int TYPE_OPEN = 4;

    public static int getGroupTypeName(int verifyType) {
        return verifyType == TYPE_OPEN ? R.string.creategroup_grouptype_open : R.string.creategroup_grouptype_q;
    }

    /** The join check's name: an open group's by whether joins are checked, a private group's by its verify. */
    public static int getInviteSettingName(int verifyType, int verify) {
        switch (verifyType == TYPE_OPEN ? TYPE_OPEN : verify) {
            case TYPE_OPEN:
                return verify != 0 ? R.string.creategroup_open_master_audit : R.string.creategroup_open_comment;
            case 1:
                return R.string.creategroup_master_audit;
            case 2:
                return R.string.creategroup_member_audit;
            default:
                return R.string.creategroup_audit;
        }
    }

    /** Feed notification modes 1 all, 2 part, 3 none. */
    public static int getNotifySettingName(int feedNotify) {
        switch (feedNotify) {
            case 2:
                return R.string.groupsetting_tixing_part;
            case 3:
                return R.string.groupsetting_tixing_no;
            default:
                return R.string.groupsetting_tixing_all;
        }
    }

    /** An open group: public reading, sharing and a read count. */
    public static boolean isPrivileged(Group group) {
        return group != null && group.getVerifyType() == TYPE_OPEN;
    }

    /** A private group. */
    public static boolean isRegular(Group group) {
        return group != null && group.getVerifyType() != TYPE_OPEN;
    }

    /** A private group that takes join requests to audit. */
    public static boolean isJoinable(Group group) {
        return group != null && (group.getVerifyType() == 1 || group.getVerifyType() == 2);
    }

    public static boolean isAuditDisabled(Group group) {
        return group != null && group.getVerifyType() == 0;
    }

    public static boolean isCurrentUserManager(LongSparseArray<Contact> members) {
        Contact self = members == null ? null : members.get(SessionManager.getInstance().getUid());
        return self != null && self.getMaster() == 1;
    }

    /** Whether the current user manages the group, read from the group's cached members. */
    public static boolean isGroupManager(Group group) {
        DataCache cache = DataCache.instance;
        if (group == null || cache == null || cache.getOwnerId() != group.getGroupId()) {
            return false;
        }
        synchronized (cache) {
            return isCurrentUserManager(cache.entries);
        }
    }
}
