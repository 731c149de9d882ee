/*
 * Shows a fixed number of favourite-app slots, whatever the size of the favourites list. For each
 * slot, getFavorite finds the entry whose position string equals the slot index and that has a
 * package name. The label is the catalogue app name from config, or else the raw package name, or
 * the "add" text when the slot is empty. getItem uses the same lookup, so callers get null for
 * empty slots.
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

import java.util.List;

/** The device's eight favourite-app slots: the app in each (by its catalogue name) or "add". */
public class QLoveAppAdapter extends BaseAdapter {
    /**
     * The row count is always this value, so favourites with positions outside 0 to 7 are never
     * shown.
     */
    public static final int SLOTS = 8;

    private final Context context;
    private final List<SocketFavoriteAppEntity> favorites;
    private final CommonAppsConfig config;

    public QLoveAppAdapter(Context context, List<SocketFavoriteAppEntity> favorites, CommonAppsConfig config) {
        this.context = context;
        this.favorites = favorites;
        this.config = config;
    }

    /** The favourite in the slot, or null. */
    public SocketFavoriteAppEntity getFavorite(int slot) {
        for (SocketFavoriteAppEntity app : favorites) {
            // The match is on the string form, so slot 3 matches "3" but not "03". An entry with a
            // null package name counts as empty, and among duplicates the first match wins.
            if (String.valueOf(slot).equals(app.getPosition()) && app.getPackageName() != null) {
                return app;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return SLOTS;
    }

    @Override
    public Object getItem(int position) {
        return getFavorite(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_qlove_app, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.qlove_app_name);
        SocketFavoriteAppEntity app = getFavorite(position);
        // The catalogue lookup is skipped when the slot is empty or no config was given.
        CommonAppsConfig.AppItem item = app == null || config == null ? null : config.find(app.getPackageName());
        if (app == null) {
            name.setText(R.string.qlove_common_apps_add_app);
        } else {
            name.setText(item != null ? item.appName : app.getPackageName());
        }
        return convertView;
    }
}
