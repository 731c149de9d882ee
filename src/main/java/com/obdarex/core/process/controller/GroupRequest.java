package com.obdarex.core.process.controller;

import com.obdarex.core.http.HttpRequestCode;

/**
 * Group requests of the device screens (inviting into a group). Each goes to the back end like
 * ContactController's calls and comes back to the screens as the event type they register for.
 */
public class GroupRequest {

    public static final int EVENT_INVITE = 4129;
    public static final int EVENT_DEVICE_GROUPS = 4131;
    public static final int EVENT_DEVICE_QUIT = 4132;
    public static final int EVENT_APPLY = 4130;

    /** Invites the owner of a phone number into the group. */
    public static void inviteToGroup(long gid, String mobile) {
        ContactController.send(HttpRequestCode.HTTPREQUESTCODE_GROUPINVITEMOBILE, EVENT_INVITE, 0L,
                ContactController.args("gid", gid, "mobile", mobile.replaceAll(" ", "")));
    }

    /**
     * Asks to join a group for a device of the user (toId), with the name, phone visibility and
     * avatar it is to have there, as the app's public-group application does; uid is who invited.
     */
    public static void applyJoinGroup(long gid, long uid, String toId, String nickname, int publicBirthday,
                                      int publicMobile, String avatar, int avatarType, int type, String content) {
        ContactController.send(HttpRequestCode.HTTPREQUESTCODE_APPLYPUBLICGROUP, EVENT_APPLY, 0L,
                ContactController.args("gid", gid, "uid", uid, "toUid", Long.parseLong(toId), "nickname", nickname,
                        "publicBirthday", publicBirthday, "publicMobile", publicMobile, "avatar", avatar,
                        "avatarType", avatarType, "type", type, "content", content));
    }

    /** The groups a device of the user is in (its groups as the back end lists a member's). */
    public static void requestGroups(String deviceUid) {
        ContactController.send(HttpRequestCode.HTTPREQUESTCODE_FINDGROUPS, EVENT_DEVICE_GROUPS, 0L,
                ContactController.args("uid", Long.parseLong(deviceUid), "lastAccessTime", 0L));
    }

    /** Takes a device of the user out of a group. */
    public static void quitGroup(long gid, long deviceUid) {
        ContactController.send(HttpRequestCode.HTTPREQUESTCODE_GROUPDROPOUT, EVENT_DEVICE_QUIT, 0L,
                ContactController.args("gid", gid, "uid", deviceUid));
    }
}
