/*
 * Passes a server reply to the GroupUserInfoConfirmActivity handler for its type. ServerInfoPacket
 * goes to handleSetDataResult, AlbumMapRequest to handleGroupUserQuery and ChunkRequest to
 * handleUpdateResult, and other types are dropped. The tests use instanceof in this order, so a
 * subclass of an earlier type takes that earlier branch.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.AlbumMapRequest;
import com.obdarex.core.process.event.ChunkRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.ServerInfoPacket;

class GroupUserInfoConfirmEventRunnable implements Runnable{
    final GroupUserInfoConfirmActivity activity;
    final ResponseEntity message;
    GroupUserInfoConfirmEventRunnable(GroupUserInfoConfirmActivity activity, ResponseEntity message) {
        this.activity = activity;
        this.message = message;
    }
    @Override
    public void run() {
        if (message instanceof ServerInfoPacket) {
            activity.handleSetDataResult(message);
        } else if (message instanceof AlbumMapRequest) {
            activity.handleGroupUserQuery(message);
        } else if (message instanceof ChunkRequest) {
            activity.handleUpdateResult(message);
        }

    }
}
