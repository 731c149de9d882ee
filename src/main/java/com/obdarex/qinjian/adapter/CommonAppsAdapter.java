/*
 * Lists the apps of a CommonAppsConfig and marks each one whose package name appears among the
 * device's favourite apps. The catalogue is fixed at construction, while the favourites list can
 * be replaced at any time with setFavoriteApps, which redraws the marks; taps go to an optional
 * listener.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.CommonAppsConfig;
import com.obdarex.core.socket.entity.QLoveSettingEntity.SocketFavoriteAppEntity;
import com.obdarex.qinjian.R;

import java.util.ArrayList;
import java.util.List;

/** The app catalogue to pick a favourite from; apps already among the favourites are marked. */
public class CommonAppsAdapter extends BaseAdapter {

    /**
     * Given the catalogue entry of the tapped row, whether or not it is already a favourite.
     */
    public interface AdapterListener {
        void onItemSelected(CommonAppsConfig.AppItem item);
    }

    private final Context context;
    private final CommonAppsConfig config;
    private List<SocketFavoriteAppEntity> favorites = new ArrayList<>();
    private AdapterListener listener;

    public CommonAppsAdapter(Context context, CommonAppsConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setFavoriteApps(List<SocketFavoriteAppEntity> favorites) {
        // Null becomes an empty list, so isFavorite can iterate and every app shows unmarked.
        this.favorites = favorites == null ? new ArrayList<SocketFavoriteAppEntity>() : favorites;
        notifyDataSetChanged();
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Linear scan that matches on package name only; with N favourites, each row costs up to N
     * comparisons.
     */
    private boolean isFavorite(CommonAppsConfig.AppItem item) {
        for (SocketFavoriteAppEntity app : favorites) {
            if (item.packageName.equals(app.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        // A null config counts as zero apps, which keeps the list from asking getItem for any row.
        return config == null ? 0 : config.apps.size();
    }

    @Override
    public CommonAppsConfig.AppItem getItem(int position) {
        return config.apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_qlove_common_app, parent, false);
        }
        final CommonAppsConfig.AppItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.qlove_common_app_name)).setText(item.appName);
        // Set on every bind, visible or gone, so a recycled row never keeps the mark of the app it
        // showed before.
        convertView.findViewById(R.id.qlove_common_app_added).setVisibility(isFavorite(item) ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            }
        });
        return convertView;
    }
}
