package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.ChatVideoMessage;
import com.obdarex.core.process.event.EntityListPacket;
import com.obdarex.core.process.event.ResponseEntity;

import java.util.List;

/**
 * Adds a page of this chat's images and videos to the grid. A page shorter than asked for is the
 * last one, so loading more stops.
 */
class TaskResultRunnable implements Runnable {

    final AlbumListActivity activity;
    final ResponseEntity response;

    TaskResultRunnable(AlbumListActivity activity, ResponseEntity response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        if (!(response instanceof EntityListPacket)) {
            return;
        }
        EntityListPacket packet = (EntityListPacket) response;
        if (packet.getType() != activity.toType || packet.getId() != activity.toId) {
            return;
        }
        activity.showRefreshDone();
        List<ChatVideoMessage> page = packet.getItems();
        if (page == null || page.size() < 60) {
            activity.listView.setPullLoadEnable(false);
        }
        if (page != null && !page.isEmpty()) {
            activity.items.addAll(page);
            activity.adapter.setItems(activity.items);
        }
    }
}
