/*
 * Lists a device's Wi-Fi networks by handing each row's inflation and binding to
 * WifiListAdapter.bind, with two WifiRowAction runnables for that row. The runnable built with
 * click true passes a tap to the click listener; the one built with false passes a long press to
 * the delete listener, and only for a network marked saved. setData keeps the given list without
 * copying it.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdarex.core.socket.entity.QLoveCtrlEntity.QLoveCtrlWifiEntity;

import java.util.ArrayList;
import java.util.List;

/** The Wi-Fi networks a device sees: a tap connects, a long press forgets a saved one. */
public class QLoveWifiAdapter extends BaseAdapter {

    public interface OnWifiClickListener {
        void onWifiSelected(QLoveCtrlWifiEntity wifi);
    }

    public interface OnWifiDeleteListener {
        void onWifiDeleteRequested(QLoveCtrlWifiEntity wifi);
    }

    private final Context context;
    private List<QLoveCtrlWifiEntity> data = new ArrayList<>();
    private OnWifiClickListener clickListener;
    private OnWifiDeleteListener deleteListener;

    public QLoveWifiAdapter(Context context) {
        this.context = context;
    }

    public void setOnWifiClickListener(OnWifiClickListener listener) {
        clickListener = listener;
    }

    public void setOnWifiDeleteListener(OnWifiDeleteListener listener) {
        deleteListener = listener;
    }

    public void setData(List<QLoveCtrlWifiEntity> data) {
        this.data = data;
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
        // Both runnables capture the item at this position, so a recycled row acts on the network
        // it now shows.
        return WifiListAdapter.bind(context, convertView, parent, getItem(position), new WifiRowAction(true, getItem(position)), new WifiRowAction(false, getItem(position)));
    }

    /**
     * One class serves both gestures; click decides which listener run calls.
     */
    private class WifiRowAction implements Runnable {
        private final boolean click;
        private final QLoveCtrlWifiEntity wifi;

        WifiRowAction(boolean click, QLoveCtrlWifiEntity wifi) {
            this.click = click;
            this.wifi = wifi;
        }

        @Override
        public void run() {
            if (click && clickListener != null) {
                clickListener.onWifiSelected(wifi);
            } else if (!click && deleteListener != null && wifi.isSaved()) {
                deleteListener.onWifiDeleteRequested(wifi);
            }
        }
    }
}
