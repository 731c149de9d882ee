/*
 * Replacement of the music SDK com.selvanix.* (its server can't be had), written from the app's
 * calls: search and recommendations are answered from the song catalogue selvanix/songs.json.
 */
package com.selvanix.sdk.entities;

/** About a search: how many songs matched in all, and which page this is. */
public class QueryInfo {
    private final int resultCount;
    private final int page;
    private final boolean more;

    public QueryInfo(int resultCount, int page, boolean more) {
        this.resultCount = resultCount;
        this.page = page;
        this.more = more;
    }

    public int getResultCount() {
        return resultCount;
    }

    public int getPage() {
        return page;
    }

    public boolean isMore() {
        return more;
    }
}
