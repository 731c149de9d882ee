/*
 * Builds the device menu's system tab from the settings screen's layout. Three parallel tables
 * give each of the twelve rows its view id, label and icon. A single click handler maps a row's id
 * to the settings screen that row opens. Each action reads the device from the host activity at
 * the moment it runs, so updateProfile's writes to that object are what later clicks pass on.
 * Unbinding goes through a confirm dialog before ContactController is called.
 */
package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.controller.ContactController;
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
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.views.LeftImageTextRightImageLayout;

/**
 * The device menu's system tab: the same rows as the device settings screen (fragment_set_system),
 * each opening its settings screen for the host's device, and unbinding it. The host must be
 * QLoveOneSetMenuActivity.
 */
public class QLoveOneSetSystemFragment extends Fragment implements View.OnClickListener {

    /**
     * Index i in ROWS, LABELS and ICONS all belong to the same row. Adding, removing or moving a
     * row therefore means changing all three arrays together. They must also stay the same length
     * (twelve now), or onCreateView reads past the end of the shorter one.
     */
    private static final int[] ROWS = {R.id.qlove_datanet_wifi, R.id.qlove_datanet_bluetooth,
            R.id.qlove_datanet_mobilenetwork, R.id.qlove_datanet_firewall, R.id.qlove_tools_menu_time,
            R.id.qlove_tools_menu_location, R.id.qlove_tools_menu_display, R.id.qlove_tools_menu_sound,
            R.id.qlove_onesetmenu_system_status, R.id.qlove_onesetmenu_clean_device,
            R.id.qlove_onesetmenu_temporary_password, R.id.qlove_onesetmenu_unbind_device};
    /** Each row's label and icon, as the device settings screen shows them. */
    private static final int[] LABELS = {R.string.qlove_datanet_wifi, R.string.qlove_datanet_blutooth,
            R.string.qlove_datanet_mobilenetwork, R.string.qlove_datanet_firewall, R.string.qlove_tools_menu_time,
            R.string.qlove_tools_menu_location, R.string.qlove_tools_menu_display, R.string.qlove_tools_menu_sound,
            R.string.qlove_onesetmenu_system_status, R.string.qlove_onesetmenu_clean_device,
            R.string.qlove_onesetmenu_temporary_password, R.string.qlove_onesetmenu_unbind_device};
    /**
     * Indexed like ROWS; the order of the entries is the only link between a row id and its icon.
     */
    private static final int[] ICONS = {R.drawable.icon_wifi_n_m, R.drawable.icon_lanya_n_m,
            R.drawable.icon_yidong_n_m, R.drawable.icon_qdianhua_n_m, R.drawable.icon_shijian_n_m,
            R.drawable.icon_weizhilan_n_m, R.drawable.icon_xianshi_n_m, R.drawable.icon_shenyin_n_m,
            R.drawable.icon_zhuangtai_n_m, R.drawable.icon_qingchu_n_m, R.drawable.iocn_linshimima_n_m,
            R.drawable.icon_jiebang_n_m};

    /**
     * The arguments are an empty Bundle, because everything the tab needs comes from the host
     * activity.
     */
    public static QLoveOneSetSystemFragment newInstance() {
        QLoveOneSetSystemFragment fragment = new QLoveOneSetSystemFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reuses the settings screen's layout, so every id hidden or looked up below must
        // exist in fragment_set_system. Otherwise findViewById returns null and the call on it
        // throws.
        View rootView = inflater.inflate(R.layout.fragment_set_system, container, false);
        // The settings screen's header, music and big-event rows are not this tab's (the
        // application tab has the big events).
        for (int id : new int[]{R.id.back, R.id.qlove_music, R.id.qlove_onesetmenu_big_event}) {
            rootView.findViewById(id).setVisibility(View.GONE);
        }
        for (int i = 0; i < ROWS.length; i++) {
            // The cast holds only if each listed id is a LeftImageTextRightImageLayout in the
            // layout. Background, label and icon are set in code here, replacing whatever the
            // layout gives these rows.
            LeftImageTextRightImageLayout row = (LeftImageTextRightImageLayout) rootView.findViewById(ROWS[i]);
            row.setBackgroundResource(R.color.g9);
            row.setLeftText(AppUtils.getResString(LABELS[i]));
            row.setLeftImageResource(ICONS[i]);
            // All rows share one listener, and onClick tells them apart by view id.
            row.setOnClickListener(this);
        }
        return rootView;
    }

    /** The device's name and avatar changed in its editor. */
    public void updateProfile(String name, String avatar) {
        // Writes into the object that getDeviceInfo returns, and a null argument leaves that field
        // as it was. The cast needs the host to be QLoveOneSetMenuActivity and the fragment to be
        // attached.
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
        // The host is read at click time, and getActivity is null once the fragment is detached.
        // The cast again requires QLoveOneSetMenuActivity.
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
            case R.id.qlove_onesetmenu_unbind_device:
                // As on the settings screen: confirmed, the device is unbound and the menu, which
                // listens for the unbind, closes.
                final long uid = device.getUid();
                // The uid is read before the dialog opens, so the confirm button unbinds the
                // device that was current at the click. The dialog is final so that both button
                // listeners can dismiss it.
                final HintDialog dialog = new HintDialog(context).buildTwoButtonDialog();
                dialog.setTitle(AppUtils.getResString(R.string.qlove_unbind_dialog_title));
                dialog.setMessage(AppUtils.getResString(R.string.qlove_unbind_dialog_message));
                dialog.setConfirmButton(AppUtils.getResString(R.string.qlove_unbind_dialog_confirm), 0, R.color.c3, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissed before the unbind so the dialog does not outlive the menu,
                        // which closes on the unbind.
                        dialog.dismiss();
                        ContactController.unbindDevice(uid);
                    }
                });
                dialog.setCancelButton(AppUtils.getResString(R.string.cancel), 0, R.color.g4, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only closes the dialog; the device stays bound.
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            // Any other view that reaches this listener does nothing.
            default:
                break;
        }
    }
}
