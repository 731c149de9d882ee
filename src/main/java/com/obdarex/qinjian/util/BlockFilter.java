/*
 * Drops blocked entries from message and tag lists using the two IndexRange maps of a
 * ScheduleSnapshot. Both methods run the same two tests on each entry. The primary map, keyed by
 * an id taken from the entry, excludes it when that range's start is 1. The secondary map, keyed
 * by the logged-in user's uid, excludes it when that range's end is 1. A null snapshot, or a null
 * or empty list, returns the very same list object; otherwise a new list keeps the survivors in
 * input order.
 */
package com.obdarex.qinjian.util;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.ChatVideoMessage;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.IndexRange;
import com.obdarex.qinjian.feed.ScheduleStore.ScheduleSnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤工具
 * 
 *
 */

public class BlockFilter {

    public static List<ChatVideoMessage> filterBlockedItems(List<ChatVideoMessage> input, ScheduleSnapshot snapshot) {
        if (snapshot == null || input == null || input.isEmpty()) {
            return input;
        }
        List<ChatVideoMessage> out = new ArrayList<ChatVideoMessage>();
        LongSparseArray<IndexRange> primary = snapshot.getPrimary();
        LongSparseArray<IndexRange> secondary = snapshot.getSecondary();
        for (ChatVideoMessage item : input) {
            // For messages, the primary map is keyed by the send time; a missing key gives null
            // and keeps the item.
            IndexRange range = primary.get(item.getSendTime());
            if (range != null && range.getStart() == 1) {
                continue;
            }
            // This key is the same for every item, so an end of 1 here leaves the result empty.
            range = secondary.get(SessionManager.getInstance().getUid());
            if (range != null && range.getEnd() == 1) {
                continue;
            }
            out.add(item);
        }
        return out;
    }

    public static List<JyAlbumTag> filterBlockedTags(List<JyAlbumTag> tags, ScheduleSnapshot snapshot) {
        if (snapshot == null || tags == null || tags.isEmpty()) {
            return tags;
        }

        List<JyAlbumTag> out = new ArrayList<JyAlbumTag>();
        LongSparseArray<IndexRange> primary = snapshot.getPrimary();
        LongSparseArray<IndexRange> secondary = snapshot.getSecondary();
        for (JyAlbumTag item: tags) {
            IndexRange range = primary.get(item.getUid());
            if (range != null && range.getStart() == 1) {
                continue;
            }
            range = secondary.get(SessionManager.getInstance().getUid());
            if (range != null && range.getEnd() == 1) {
                continue;
            }
            out.add(item);
        }
        return out;
    }
}
