package com.obdarex.core.process.controller;

import com.obdarex.core.http.HttpRequestCode;

/**
 * Group requests of the device screens (inviting into a group). Each goes to the back end like
 * ContactController's calls and comes back to the screens as the event type they register for.
 */
public class GroupRequest {

    public static final int EVENT_INVITE = 4129;

    /** Invites the owner of a phone number into the group. */
    public static void inviteToGroup(long gid, String mobile) {
        ContactController.send(HttpRequestCode.HTTPREQUESTCODE_GROUPINVITEMOBILE, EVENT_INVITE, 0L,
                ContactController.args("gid", gid, "mobile", mobile.replaceAll(" ", "")));
    }
}
