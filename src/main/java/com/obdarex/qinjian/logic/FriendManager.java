package com.obdarex.qinjian.logic;

/**
 * Whom the user can chat with from a device's contacts: a contact that is an account of the app
 * (has a user id); a plain phone number has none.
 */
public class FriendManager {
    private static final FriendManager instance = new FriendManager();

    public static FriendManager getInstance() {
        return instance;
    }

    public boolean isFriend(long userId) {
        return userId > 0;
    }
}
