package com.obdarex.core.process.db.entity;

/**
 * A user's session with the app's user: the user as a member (name, avatar) that the call and
 * feed screens show.
 */
public class SessionEntity {
    private Contact user;

    public Contact getUser() {
        return user;
    }

    public void setUser(Contact user) {
        this.user = user;
    }
}
