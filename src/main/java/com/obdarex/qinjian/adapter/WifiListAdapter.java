/*
 * Lists a device's Wi-Fi networks with the connected one on top, and holds the static bind that
 * both this adapter and QLoveWifiAdapter use to inflate and fill a row. setWifiData builds a fresh
 * list from the connected entry and the available ones and keeps the old list in previous, so
 * restoreState can bring it back. getView wraps the select and delete listeners in two runnables
 * per row, and bind attaches them to tap and long press.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.core.socket.entity.QLoveCtrlEntity.QLoveCtrlWifiEntity;
import com.obdarex.qinjian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks a device sees, the connected one first: a tap connects, a long press on a
 * saved one forgets it.
 */
public class WifiListAdapter extends BaseAdapter {

    public interface WifiSelectListener {
        void onWifiSelected(QLoveCtrlWifiEntity wifi);
    }

    public interface WifiDeleteListener {
        void onWifiDeleteRequested(QLoveCtrlWifiEntity wifi);
    }

    private final Context context;
    private List<QLoveCtrlWifiEntity> data = new ArrayList<>();
    /**
     * The list shown before the latest setWifiData; restoreState puts it back.
     */
    private List<QLoveCtrlWifiEntity> previous = new ArrayList<>();
    private WifiSelectListener selectListener;
    private WifiDeleteListener deleteListener;

    public WifiListAdapter(Context context) {
        this.context = context;
    }

    public void setWifiSelectListener(WifiSelectListener listener) {
        selectListener = listener;
    }

    public void setWifiDeleteListener(WifiDeleteListener listener) {
        deleteListener = listener;
    }

    public void setWifiData(List<QLoveCtrlWifiEntity> available, QLoveCtrlWifiEntity connected) {
        // Keeps the old list object itself, which stays as it was because setWifiData always
        // builds a new one.
        previous = data;
        data = new ArrayList<>();
        // The connected network goes first, and only when it has an SSID, so it is always row 0
        // when present.
        if (connected != null && connected.getSsid() != null) {
            data.add(connected);
        }
        if (available != null) {
            for (QLoveCtrlWifiEntity wifi : available) {
                // Drops the available entry with the connected SSID so it is not shown twice;
                // entries without an SSID are always kept. E.g. available A, B, C with B connected
                // gives B, A, C.
                if (connected == null || wifi.getSsid() == null || !wifi.getSsid().equals(connected.getSsid())) {
                    data.add(wifi);
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Back to the list before the last change (after a failed connect). */
    public void restoreState() {
        data = previous;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public QLoveCtrlWifiEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final QLoveCtrlWifiEntity wifi = getItem(position);
        return bind(context, convertView, parent, wifi, new Runnable() {
            @Override
            public void run() {
                if (selectListener != null) {
                    selectListener.onWifiSelected(wifi);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Forget requests go on only for saved networks.
                if (deleteListener != null && wifi.isSaved()) {
                    deleteListener.onWifiDeleteRequested(wifi);
                }
            }
        });
    }

    /** One network's row: its name and whether it is connected or saved. */
    static View bind(Context context, View convertView, ViewGroup parent, QLoveCtrlWifiEntity wifi, final Runnable onClick, final Runnable onLongClick) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_qlove_wifi, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.qlove_wifi_ssid)).setText(wifi.getSsid());
        ((TextView) convertView.findViewById(R.id.qlove_wifi_state)).setText(
                wifi.isConnected() ? R.string.qlove_datanet_wifi_connect_success : wifi.isSaved() ? R.string.save : R.string.qlove_unknown);
        // Listeners are replaced on every bind so a recycled row runs the runnables of the network
        // it now shows; a null onClick makes the tap do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onLongClick.run();
                // Returning true consumes the long press, so no tap fires after it.
                return true;
            }
        });
        return convertView;
    }
}
