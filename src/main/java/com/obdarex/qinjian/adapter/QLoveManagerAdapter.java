/*
 * Shows the user's devices in a ListView, one row each with avatar, name, number and settings,
 * phone and video buttons. Each bind gives every button a new ActionClick carrying the device and
 * its action, and a tap forwards both to the ItemListener's onItemAction. The number text prefers
 * the phone number and falls back to the device code; the phone button hides whenever there is no
 * phone number, and the settings and video buttons hide for uid 10000.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of "my devices": a device's avatar, name and number with its settings, phone and
 * video buttons; the customer-service entry (uid 10000) has the phone button only.
 */
public class QLoveManagerAdapter extends BaseAdapter {

    /**
     * Tells onItemAction which of the row's three buttons was tapped.
     */
    public enum ItemAction {
        SETTINGS, PHONE, VOIP
    }

    public interface ItemListener {
        void sendCommand(int commandType, JyQLoveDeviceInfo device);

        void onItemAction(ItemAction action, JyQLoveDeviceInfo device);
    }

    private final Context context;
    private List<JyQLoveDeviceInfo> devices = new ArrayList<>();
    private ItemListener itemListener;

    public QLoveManagerAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setDevices(List<JyQLoveDeviceInfo> devices) {
        // Null becomes an empty list so getCount is 0; a given list is kept as is and the rows
        // redraw at once.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_qlove_manager, parent, false);
        }
        final JyQLoveDeviceInfo device = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.qlove_manager_name);
        TextView number = (TextView) convertView.findViewById(R.id.qlove_manager_number);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.qlove_manager_avatar);
        View settings = convertView.findViewById(R.id.qlove_manager_settings);
        View phone = convertView.findViewById(R.id.qlove_manager_phone);
        View voip = convertView.findViewById(R.id.qlove_manager_voip);
        name.setText(device.getDisplayName());
        number.setText(TextUtils.isEmpty(device.getPhoneNumber()) ? device.getCode() : device.getPhoneNumber());
        // Every row gets the same fixed drawable.
        avatar.setImageResource(R.drawable.button_niming_n_s);
        // Each visibility is set both ways on every bind, so a recycled row does not keep buttons
        // hidden or shown for the device it held before.
        boolean kefu = device.getUid() == 10000L;
        settings.setVisibility(kefu ? View.GONE : View.VISIBLE);
        voip.setVisibility(kefu ? View.GONE : View.VISIBLE);
        phone.setVisibility(TextUtils.isEmpty(device.getPhoneNumber()) ? View.GONE : View.VISIBLE);
        // The listeners are replaced on every bind so a recycled view's buttons act on the device
        // it now shows; with no ItemListener set a tap does nothing.
        settings.setOnClickListener(new ActionClick(ItemAction.SETTINGS, device));
        phone.setOnClickListener(new ActionClick(ItemAction.PHONE, device));
        voip.setOnClickListener(new ActionClick(ItemAction.VOIP, device));
        return convertView;
    }

    private class ActionClick implements View.OnClickListener {
        private final ItemAction action;
        private final JyQLoveDeviceInfo device;

        ActionClick(ItemAction action, JyQLoveDeviceInfo device) {
            this.action = action;
            this.device = device;
        }

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                itemListener.onItemAction(action, device);
            }
        }
    }
}
