package com.obdarex.qinjian.presenter;

import android.text.TextUtils;

import com.obdarex.core.process.db.entity.CallRecord;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.db.entity.SessionEntity;

/**
 * The names and avatars the call screens show for the peer member, the session's user and a call
 * record.
 */
public class TextFormatter {

    /** A member's name: the nickname, else the name in the member's profile, else "". */
    public static String getName(Contact contact) {
        if (contact == null) {
            return "";
        }
        if (!TextUtils.isEmpty(contact.getNickname())) {
            return contact.getNickname();
        }
        ContactInfo detail = contact.getDetail();
        return detail != null && detail.getName() != null ? detail.getName() : "";
    }

    /** The peer's name, else the session user's. */
    public static String getDisplayName(Contact peer, SessionEntity session) {
        String name = getName(peer);
        return TextUtils.isEmpty(name) && session != null ? getName(session.getUser()) : name;
    }

    /** The record's own name, else its peer's, else the session user's. */
    public static String getDisplayName(SessionEntity session, CallRecord record) {
        if (record != null && !TextUtils.isEmpty(record.getName())) {
            return record.getName();
        }
        return getDisplayName(record == null ? null : record.getPeerInfo(), session);
    }

    /** The record's own avatar, else the peer's. */
    public static String getAvatarUrl(CallRecord record, Contact peer) {
        if (record != null && !TextUtils.isEmpty(record.getAvatar())) {
            return record.getAvatar();
        }
        return peer == null ? null : peer.getDisplayAvatar();
    }

    /** The avatar of the session's user. */
    public static String getAvatarUrl(SessionEntity session, Contact user) {
        return user == null ? null : user.getDisplayAvatar();
    }
}
