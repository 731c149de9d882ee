/*
 * Handles answers about the device's groups on the quit-group screen: an error shows as a toast, a
 * quit triggers a fresh request, and a group list is turned into one row per group and given to
 * the adapter, with the empty view shown when there are none.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.controller.GroupRequest;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's groups came (the list shows the device's place in each, named by the group), or it
 * left one (the list is asked for again); a failure shows its reason.
 */
class QuitGroupMessageRunnable implements Runnable {
    private final QLoveOneQuitGroupActivity activity;
    private final CallEvent event;

    QuitGroupMessageRunnable(QLoveOneQuitGroupActivity activity, CallEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // Every answer, failed or not, closes the loading dialog before anything else.
        activity.hideLoading();
        if (event.getError() != null) {
            ToastUtils.show(event.getError());
            return;
        }
        // After a successful quit the loading dialog is shown again and the groups are requested
        // anew by the device's uid, so the list shown stays as it was until the new one arrives.
        if (event.getType() == GroupRequest.EVENT_DEVICE_QUIT) {
            activity.showLoading();
            GroupRequest.requestGroups(String.valueOf(activity.deviceInfo.getUid()));
            return;
        }
        List<Contact> groups = new ArrayList<>();
        // If the first data item is not a list, the groups stay empty and the empty message is
        // shown.
        Object data = event.getData(0);
        if (data instanceof List) {
            for (Object o : (List<?>) data) {
                Group g = (Group) o;
                // Each row is a contact carrying the device's uid with the group's id, name and
                // avatar, so a tapped row names both the device and the group to leave.
                Contact place = new Contact();
                place.setUid(activity.deviceInfo.getUid());
                place.setGroupId(g.getGroupId());
                place.setNickname(g.getName());
                place.setAvatar(g.getAvatar());
                groups.add(place);
            }
        }
        activity.groups = groups;
        activity.adapter.setData(groups);
        // INVISIBLE rather than GONE keeps the list's space in the layout while the empty message
        // shows.
        activity.listView.setVisibility(groups.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        if (groups.isEmpty()) {
            activity.emptyLayout.showEmptyRes(R.string.qlove_groupslist_empty);
        } else {
            activity.emptyLayout.hideAll();
        }
    }
}
