/*
 * Lists devices by display name in single-choice rows and keeps at most one picked device. A tap
 * picks the device, or clears the pick when that device is already picked. All rows are then
 * refreshed so the old row unchecks, and the listener gets the pick or null.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.activity.QLoveGroupInviteActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices that can be invited into a group, one of them picked at a time: a tap picks a
 * device (or drops the pick) and tells the listener (null when none is picked).
 */
public class DeviceInviteListAdapter extends BaseAdapter {

    private final Context context;
    private List<JyQLoveDeviceInfo> devices = new ArrayList<>();
    private QLoveGroupInviteActivity.InviteCallback listener;
    /**
     * Matched to rows by identity (==), not by equals, in both getView and onClick.
     */
    private JyQLoveDeviceInfo picked;

    public DeviceInviteListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(QLoveGroupInviteActivity.InviteCallback listener) {
        this.listener = listener;
    }

    public void setDevices(List<JyQLoveDeviceInfo> devices) {
        this.devices = devices == null ? new ArrayList<JyQLoveDeviceInfo>() : devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public JyQLoveDeviceInfo getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of the platform's single-choice item layout is a CheckedTextView, which the
            // cast below relies on.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        final JyQLoveDeviceInfo device = getItem(position);
        CheckedTextView row = (CheckedTextView) convertView;
        row.setText(device.getDisplayName());
        row.setChecked(device == picked);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picked device yields null, and tapping any other device replaces the
                // pick.
                picked = device == picked ? null : device;
                // Needed so the previously picked row is rebound unchecked.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDeviceChecked(picked);
                }
            }
        });
        return convertView;
    }
}
