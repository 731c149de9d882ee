package com.obdarex.qinjian.presenter;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.SessionEntity;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.TagRequest;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.manager.GroupDataListener;

import java.util.List;

/**
 * The members of a group that a group call can reach, asked of the group process (the group
 * members query) and kept per group.
 */
public class GroupInviteManager implements AckListener {
    public static final String MODEL_NAME = "GroupInvite";
    private static final int QUERY_GROUP_USERS = 65568;
    private static final int GROUP_USERS_RESULT = 4098;
    private static final LongSparseArray<GroupInviteManager> managers = new LongSparseArray<>();

    private final long groupId;
    private List<Contact> members;
    private DataListener listener;

    private GroupInviteManager(long groupId) {
        this.groupId = groupId;
    }

    public static synchronized GroupInviteManager forGroup(long groupId) {
        GroupInviteManager manager = managers.get(groupId);
        if (manager == null) {
            manager = new GroupInviteManager(groupId);
            managers.put(groupId, manager);
        }
        return manager;
    }

    /** Reports the members to the device invite list as sessions by uid, as load does. */
    public void register(final GroupInviteListener listener, boolean refresh) {
        load(new DataListener() {
            @Override
            public void onDataLoaded(String modelName, int action, Object data) {
                LongSparseArray<SessionEntity> sessions = new LongSparseArray<>();
                for (Contact member : members == null ? new java.util.ArrayList<Contact>() : members) {
                    SessionEntity session = new SessionEntity();
                    session.setUser(member);
                    sessions.put(member.getUid(), session);
                }
                listener.onGroupInfoLoaded(sessions);
            }

            @Override
            public void onDataLoadError(String modelName, int action, String errorMessage) {
            }
        }, refresh);
    }

    /**
     * Reports the members, then the group itself as a contact named by the group (the user's own
     * copy of the group), to the device invite confirm screen.
     */
    public void addListener(final GroupDataListener listener, boolean refresh) {
        load(new DataListener() {
            @Override
            public void onDataLoaded(String modelName, int action, Object data) {
                listener.onContactsLoaded(members);
                Group group = DatabaseManager.getInstance(QinJianApplication.getInstance2(),
                        SessionManager.getInstance().getUid()).getGroupStore().getMainGroup(groupId);
                Contact entity = null;
                if (group != null) {
                    entity = new Contact();
                    entity.setGroupId(groupId);
                    entity.setNickname(group.getName());
                    entity.setAvatar(group.getAvatar());
                }
                listener.onContactLoaded(entity);
            }

            @Override
            public void onDataLoadError(String modelName, int action, String errorMessage) {
            }
        }, refresh);
    }

    /** The manager tells one listener at a time: this one is no longer told. */
    public void removeListener(GroupDataListener listener) {
        this.listener = null;
    }

    /** Told when the group's members are known, as sessions by uid. */
    public interface GroupInviteListener {
        void onGroupInfoLoaded(LongSparseArray<SessionEntity> groupSessions);

        boolean isSearchEnabled();
    }

    /** Reports the members to listener: the kept ones, unless refresh or none are kept yet. */
    public void load(DataListener listener, boolean refresh) {
        this.listener = listener;
        if (!refresh && members != null) {
            listener.onDataLoaded(MODEL_NAME, QUERY_GROUP_USERS, members);
            return;
        }
        SessionManager.getInstance().getProcessor().registerListener(GROUP_USERS_RESULT, this);
        RequestParams params = new RequestParams(QUERY_GROUP_USERS);
        params.setGroupId(groupId);
        SessionManager.getInstance().getProcessor().send(params);
    }

    @Override
    public void onAck(ResponseEntity response) {
        if (!(response instanceof TagRequest) || ((TagRequest) response).getTagId() != groupId) {
            return;
        }
        SessionManager.getInstance().getProcessor().unregisterListener(GROUP_USERS_RESULT, this);
        members = ((TagRequest) response).getTags();
        if (listener != null) {
            listener.onDataLoaded(MODEL_NAME, QUERY_GROUP_USERS, members);
        }
    }
}
