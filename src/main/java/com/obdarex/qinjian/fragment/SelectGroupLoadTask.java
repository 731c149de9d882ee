/*
 * Fills SelectGroupFragment's group list from a MessageListRequest: groups are sorted by time, the
 * one matching the fragment's groupId is moved to index 0, and the list goes to the adapter.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.MessageListRequest;
import com.obdarex.qinjian.feed.MessageTextUtils;

class SelectGroupLoadTask implements Runnable {

    final SelectGroupFragment fragment;
    final MessageListRequest request;

    SelectGroupLoadTask(SelectGroupFragment fragment, MessageListRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void run() {
        fragment.groups = request.getMessages();
        MessageTextUtils.sortByTime(fragment.groups);
        Group target = null;
        // 找出当前群组，并排在第一个位置。
        for (int i = fragment.groups.size() - 1; i >= 0; i--) {
            // Scanning from the end and breaking at the first hit moves only one group; with no
            // match the sorted order stays as is.
            if (fragment.groups.get(i).getGroupId() == fragment.groupId) {
                target = fragment.groups.remove(i);
                break;
            }
        }
        if (target != null) {
            fragment.groups.add(0, target);
        }
        fragment.groupAdapter.setGroups(fragment.groups);
    }
}
