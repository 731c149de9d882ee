/*
 * Plain stand-in for the app's back end: feeds, comments, praises, votes, schedules, albums,
 * photos, favourites and the world (follows, search).
 */
package com.obdarex.stubserver;

import com.obdarex.stubserver.StubServer.Req;

/** Handlers for the content requests. */
class Content {

    final Api api;
    final Store store;

    Content(Api api) {
        this.api = api;
        this.store = api.store;
    }

    Object handle(Req r) {
        return null;
    }
}
