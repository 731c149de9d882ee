/*
 * Polls a group's feed through a FeedListManager until each requested class has a published row,
 * then returns one row per class in the order the classes were given. The listener stores the
 * latest list the manager reports. The check handed to Backend.await asks for a refresh and then
 * scans whatever list was last stored. The manager is unregistered once the wait ends.
 */
package com.obdarex.qinjian.test.feed;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.qinjian.feed.FeedListManager;
import com.obdarex.qinjian.test.Backend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** A group's feed as the group home's list pulls it. */
public final class GroupFeed {
    private GroupFeed() {
    }

    /** Waits until the group's feed holds a published part of each kind given; returns those parts. */
    public static List<ContentPart> published(long gid, final Class<?>... kinds) throws Exception {
        // Filled by the listener and read by the check; atomic holders give both anonymous classes
        // a variable they can change.
        final AtomicReference<List<ContentPart>> feed = new AtomicReference<>();
        final AtomicReference<List<ContentPart>> found = new AtomicReference<>();
        final FeedListManager list = new FeedListManager(gid, 0);
        list.setListener(new FeedListManager.Listener() {
            @Override
            public void onListChanged(boolean success, FeedListManager.UpdateType type, List<ContentPart> entries, ContentPart part, boolean noMore) {
                feed.set(entries);
            }

            @Override
            public void onDetailChanged(boolean success, int type, int pageIndex, int pageSize, String title, String subTitle, String image, int fbStatus) {
            }
        });
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                list.refresh();
                List<ContentPart> rows = feed.get();
                if (rows == null) return false;
                List<ContentPart> parts = new ArrayList<>();
                for (Class<?> kind : kinds) {
                    ContentPart match = null;
                    // Only rows with a nonzero news id count; if several rows match, the last one
                    // wins, and a repeated kind returns the same row twice.
                    for (ContentPart row : rows) if (kind.isInstance(row) && row.getNewsId() != 0) match = row;
                    if (match == null) return false;
                    parts.add(match);
                }
                found.set(parts);
                return true;
            }
        });
        list.unregister();
        return found.get();
    }
}
