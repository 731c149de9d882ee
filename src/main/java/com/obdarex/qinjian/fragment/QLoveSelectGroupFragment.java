package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.ArrayList;

/**
 * Picks one of the user's groups for a device (a group as the device's contact): the list of the
 * user's groups, and the chosen group's id and avatar go back to the screen that asked
 * (key_gid, key_avatarpath). A group that is already among the device's contacts is not chosen
 * again.
 */
public class QLoveSelectGroupFragment extends GroupListSingleSelectionFragment
        implements GroupListSingleSelectionFragment.OnGroupSelectedListener {

    public static QLoveSelectGroupFragment newInstance(JyQLoveDeviceInfo deviceInfo, ArrayList<JyQLoveContact> contacts) {
        QLoveSelectGroupFragment fragment = new QLoveSelectGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("key_gid", -1);
        bundle.putParcelable("key_content", deviceInfo);
        bundle.putParcelableArrayList("key_content_1", contacts);
        fragment.setArguments(bundle);
        fragment.selectionListener = fragment;
        return fragment;
    }

    @Override
    public void onGroupSelected(long ownGid, long gid) {
        ArrayList<JyQLoveContact> contacts = getArguments().getParcelableArrayList("key_content_1");
        for (JyQLoveContact contact : contacts) {
            if (contact.getTarGid() == gid) {
                ToastUtils.show(R.string.qlove_select_group_exists);
                return;
            }
        }
        String avatar = null;
        for (Group group : groups) {
            if (group.getGroupId() == gid) {
                avatar = group.getAvatar();
            }
        }
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("key_gid", gid).putExtra("key_avatarpath", avatar));
        getActivity().finish();
    }
}
