/*
 * Applies one response to UserInfoFragment, branching on its runtime type. A contact map fills in
 * the current user's name and avatar; a photo response stores profiles and contacts; a message
 * list only calls refreshIfReady. Each of these three paths can end in refreshIfReady. A tag
 * response instead requests a group refresh, and any other type is ignored.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.event.AlbumMapRequest;
import com.obdarex.core.process.event.AlbumPhotoRequest;
import com.obdarex.core.process.event.MessageListRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.TagRequest;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.image.ImageHelper;

import android.support.v4.util.LongSparseArray;

class UserInfoUpdateTask implements Runnable {

    final UserInfoFragment fragment;
    final ResponseEntity result;

    UserInfoUpdateTask(UserInfoFragment fragment, ResponseEntity result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        if (result instanceof AlbumMapRequest) {
            AlbumMapRequest mapResult = (AlbumMapRequest) result;
            // A nonzero result code leaves currentUser and the header views untouched.
            if (mapResult.getResultCode() == 0) {
                LongSparseArray<ContactInfo> map = mapResult.getContactMap();
                // When userId is missing from the map, currentUser becomes null, the name and
                // avatar keep their old values and refreshIfReady is skipped.
                fragment.currentUser = map.get(fragment.userId);
                if (fragment.currentUser != null) {
                    fragment.nameView.setText(fragment.currentUser.getName());
                    ImageHelper
                            .displayAvatar(fragment.currentUser.getAvatar(),
                                    R.drawable.button_niming_n_s, fragment.avatarView);
                    fragment.refreshIfReady();
                }
            }
        } else if (result instanceof AlbumPhotoRequest) {
            AlbumPhotoRequest photoResult = (AlbumPhotoRequest) result;
            // Photo responses have no result code check, so every such response replaces both
            // profiles and contacts.
            fragment.userProfiles = photoResult.getPhotoMap();
            fragment.contacts = photoResult.getPhotos();
            fragment.refreshIfReady();
        } else if (result instanceof MessageListRequest) {
            MessageListRequest listResult = (MessageListRequest) result;
            if (listResult.getResultCode() == 0) {
                fragment.refreshIfReady();
            }
        } else if (result instanceof TagRequest) {
            TagRequest tagResult = (TagRequest) result;
            if (tagResult.getResultCode() == 0) {
                // Only a successful tag change, code 0, triggers the group refresh.
                GroupCommands.requestGroupRefresh();
            }
        }
    }
}
