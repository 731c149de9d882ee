package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveBlueToothActivity;
import com.obdarex.qinjian.activity.QLoveCallPhoneActivity;
import com.obdarex.qinjian.activity.QLoveClearCacheActivity;
import com.obdarex.qinjian.activity.QLoveInfoTemporaryPasswordActivity;
import com.obdarex.qinjian.activity.QLoveMobileNetActivity;
import com.obdarex.qinjian.activity.QLoveOneSetMenuActivity;
import com.obdarex.qinjian.activity.QLoveSysActivity;
import com.obdarex.qinjian.activity.QLoveToolsDisplayActivity;
import com.obdarex.qinjian.activity.QLoveToolsLocationActivity;
import com.obdarex.qinjian.activity.QLoveToolsSoundActivityTwo;
import com.obdarex.qinjian.activity.QLoveToolsTimeActivity;
import com.obdarex.qinjian.activity.QLoveWiFiActivityTwo;

/**
 * The device menu's system tab: the same rows as the device settings screen (fragment_set_system),
 * each opening its settings screen for the host's device. The host must be QLoveOneSetMenuActivity.
 */
public class QLoveOneSetSystemFragment extends Fragment implements View.OnClickListener {

    private static final int[] ROWS = {R.id.qlove_datanet_wifi, R.id.qlove_datanet_bluetooth,
            R.id.qlove_datanet_mobilenetwork, R.id.qlove_datanet_firewall, R.id.qlove_tools_menu_time,
            R.id.qlove_tools_menu_location, R.id.qlove_tools_menu_display, R.id.qlove_tools_menu_sound,
            R.id.qlove_onesetmenu_system_status, R.id.qlove_onesetmenu_clean_device,
            R.id.qlove_onesetmenu_temporary_password};

    public static QLoveOneSetSystemFragment newInstance() {
        QLoveOneSetSystemFragment fragment = new QLoveOneSetSystemFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_set_system, container, false);
        for (int id : ROWS) {
            View row = rootView.findViewById(id);
            if (row != null) {
                row.setOnClickListener(this);
            }
        }
        return rootView;
    }

    /** The device's name and avatar changed in its editor. */
    public void updateProfile(String name, String avatar) {
        JyQLoveDeviceInfo device = ((QLoveOneSetMenuActivity) getActivity()).getDeviceInfo();
        if (name != null) {
            device.setName(name);
        }
        if (avatar != null) {
            device.setAvatar(avatar);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getActivity();
        JyQLoveDeviceInfo device = ((QLoveOneSetMenuActivity) context).getDeviceInfo();
        switch (v.getId()) {
            case R.id.qlove_datanet_wifi:
                QLoveWiFiActivityTwo.start(context, device);
                break;
            case R.id.qlove_datanet_bluetooth:
                QLoveBlueToothActivity.start(context, device);
                break;
            case R.id.qlove_datanet_mobilenetwork:
                QLoveMobileNetActivity.start(context, device);
                break;
            case R.id.qlove_datanet_firewall:
                QLoveCallPhoneActivity.start(context, device);
                break;
            case R.id.qlove_tools_menu_time:
                QLoveToolsTimeActivity.launch(context, device);
                break;
            case R.id.qlove_tools_menu_location:
                QLoveToolsLocationActivity.start(context, device);
                break;
            case R.id.qlove_tools_menu_display:
                QLoveToolsDisplayActivity.start(context, device);
                break;
            case R.id.qlove_tools_menu_sound:
                QLoveToolsSoundActivityTwo.start(context, device);
                break;
            case R.id.qlove_onesetmenu_system_status:
                QLoveSysActivity.start(context, device);
                break;
            case R.id.qlove_onesetmenu_clean_device:
                QLoveClearCacheActivity.start(context, device);
                break;
            case R.id.qlove_onesetmenu_temporary_password:
                QLoveInfoTemporaryPasswordActivity.start(context, device);
                break;
            default:
                break;
        }
    }
}
