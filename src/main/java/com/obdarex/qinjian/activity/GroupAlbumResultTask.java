/*
 * UI step that reacts to album command responses by type. A successful AlbumResponse opens the new
 * album's photo list. A non-zero result code on any of the three handled response types shows a
 * fixed error toast, with a different text for each type, and any other response type is ignored.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.core.process.event.AlbumResponse;
import com.obdarex.core.process.event.LongIdResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.StringIdResponse;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;

class GroupAlbumResultTask implements Runnable {
    final GroupAlbumListActicity activity;
    final ResponseEntity result;

    GroupAlbumResultTask(GroupAlbumListActicity acticity, ResponseEntity result) {
        this.activity = acticity;
        this.result = result;
    }

    @Override
    public void run() {
        if (result instanceof AlbumResponse) {
            final AlbumResponse albumResult = (AlbumResponse) result;
            // Only result code 0 takes the success path; any other code shows the toast.
            if (albumResult.getResultCode() == 0) {
                // The photo list opens only while the album list screen is on top, so a response
                // that arrives after the user has left does not open a new screen.
                if (AppUtils.isTopActivity(activity, GroupAlbumListActicity.class.getName())) {
                    final GroupAlbum album = albumResult.getAlbum();
                    GroupAlbumPhotoListActicity.launch(activity, activity.groupId, album.getAlbumId(), album.getTitle(), album.getUid());
                }
            } else {
                ToastUtils.show("\u521b\u5efa\u5931\u8d25");
            }
        } else if (result instanceof LongIdResponse) {
            if (((LongIdResponse) result).getResultCode() != 0) {
                ToastUtils.show("\u5220\u9664\u5931\u8d25");
            }
        } else if (result instanceof StringIdResponse) {
            if (((StringIdResponse) result).getResultCode() != 0) {
                ToastUtils.show("\u4fee\u6539\u5931\u8d25");
            }
        }
    }
}
