/*
 * Applies an album-list data event to the activity's list when run, and ignores events addressed
 * to any other target type or id. An empty activity list accepts only a state-4 event as its first
 * page. A non-empty list accepts only state-2 pages whose first entry is the entry already shown
 * last. A page holding only that entry turns off loading and refresh.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.AlbumEntry;
import com.obdarex.core.process.event.AlbumListEvent;
import com.obdarex.core.process.event.BaseEvent;

import java.util.ArrayList;
import java.util.List;

class AlbumEventHandler implements Runnable {
    final AlbumListActivity activity;
    final BaseEvent event;

    AlbumEventHandler(AlbumListActivity activity, BaseEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        if (event instanceof AlbumListEvent) {
            AlbumListEvent dataEvent = (AlbumListEvent) event;
            if (dataEvent.getToType() == activity.toType
                    && dataEvent.getToId() == activity.toId) {
                List<AlbumEntry> list = (List<AlbumEntry>)dataEvent.getEntries();
                if (list == null || list.size() == 0)
                    return;

                // Works on a copy, so removing the overlap entry below leaves the event's own list
                // untouched.
                List<AlbumEntry> differences = new ArrayList(list);
                int state = dataEvent.getState();
                // With nothing shown yet, only a state-4 event fills the list; an event in any
                // other state is dropped here.
                if (activity.items == null || activity.items.size() == 0) {
                    if (state == 4) {
                        activity.items.addAll(differences);
                        activity.adapter.setItems(differences);
                    }
                    return;
                }

                // The page must begin with the entry currently shown last, used as an overlap
                // anchor; if it does not, the page is ignored. For example, with shown ids ending
                // in 17, a page 17, 18, 19 appends 18 and 19.
                if (state == 2) {
                    // 加载更多
                    if (differences.get(0).getId()
                            != ((AlbumEntry) activity.items.get(activity.items.size() - 1)).getId())
                        return;
                    // Only the anchor came back, so there is nothing newer; both pull directions
                    // are switched off.
                    if (differences.size() == 1) {
                        activity.showNoMoreData();
                        activity.listView.setLoadMoreEnabled(false);
                        activity.listView.setRefreshEnabled(false);
                        return;
                    } else {
                        // Drops the anchor so it is not shown twice.
                        differences.remove(0);
                        activity.items.addAll(differences);
                        activity.adapter.setItems(activity.items);
                    }
                }
            }
        }
    }
}
