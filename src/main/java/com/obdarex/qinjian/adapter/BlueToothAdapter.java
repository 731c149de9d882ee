/*
 * Adapter with no list of its own: count, items and rows all read the activity's getEntities list
 * at the moment they are asked for, so a redraw shows whatever that list holds then.
 */
package com.obdarex.qinjian.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.core.socket.entity.QLoveCtrlEntity.QLoveCtrlBlueToothEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveBlueToothActivity;

/** The Bluetooth devices the device found (the screen's list): a tap pairs with one. */
public class BlueToothAdapter extends BaseAdapter {

    /**
     * Receives the device entity of the tapped row.
     */
    public interface ItemClickListener {
        void onDeviceClick(QLoveCtrlBlueToothEntity device);
    }

    private final QLoveBlueToothActivity activity;
    private ItemClickListener listener;

    public BlueToothAdapter(QLoveBlueToothActivity activity) {
        this.activity = activity;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return activity.getEntities().size();
    }

    @Override
    public QLoveCtrlBlueToothEntity getItem(int position) {
        return activity.getEntities().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_qlove_bluetooth, parent, false);
        }
        final QLoveCtrlBlueToothEntity device = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.qlove_bluetooth_name);
        // A device without a name is shown by its MAC address instead.
        name.setText(device.getName() == null ? device.getMacAddress() : device.getName());
        // The click handler is rebuilt on each bind so a recycled row pairs with the device it now
        // shows; without a listener a tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so setting it after the rows exist
                // still takes effect.
                if (listener != null) {
                    listener.onDeviceClick(device);
                }
            }
        });
        return convertView;
    }
}
