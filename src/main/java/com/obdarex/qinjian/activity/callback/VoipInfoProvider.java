package com.obdarex.qinjian.activity.callback;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.SessionEntity;

/**
 * Who the call screen's call is with: the users' sessions and the group.
 */
public interface VoipInfoProvider {
    SessionEntity getUserInfo(long userId);

    Contact getGroupInfo();
}
