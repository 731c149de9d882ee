/*
 * Wraps a list of GroupNewsItem as a ContentPart, storing and returning the same list reference it
 * was given.
 */
package com.obdarex.core.process.db.entity;

import java.util.List;

public class GroupNewsList extends ContentPart {
    private List<GroupNewsItem> items;

    public GroupNewsList(List<GroupNewsItem> items) {
        this.items = items;
    }

    public List<GroupNewsItem> getItems() {
        return items;
    }
}
