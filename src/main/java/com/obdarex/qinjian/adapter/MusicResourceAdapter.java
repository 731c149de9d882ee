/*
 * Feeds a list of song rows that show name, singer and thumbnail, and whose play button hands the
 * song's id, name, singer and thumbnail URL to the listener. The chosen map is keyed by row
 * position and decides which rows are tinted. In TYPE_ADD mode a row tap toggles that row's entry,
 * redraws the list and passes the map to listener.showRecommendButton. setItems swaps the list and
 * empties the map, because position keys would not match the new rows.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.resource.data.entity.ResourceBaseItem;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.listener.QLoveMusicListener;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Songs of the device music screen. Each row's play button plays the song here. On the add list
 * (TYPE_ADD) a tap on a row chooses or unchooses it, and the chosen songs are offered for adding
 * to the device.
 */
public class MusicResourceAdapter extends BaseAdapter {
    public static final int TYPE_DEVICE = 1;
    public static final int TYPE_ADD = 2;

    private final Context context;
    private List<ResourceBaseItem> items;
    /**
     * Keys are row positions, not song ids, so entries only mean something for the current list; a
     * map passed to the constructor is used as it is, so the caller sees the same entries.
     */
    private final Map<Integer, ResourceBaseItem> chosen;
    private final QLoveMusicListener listener;
    private final int type;

    public MusicResourceAdapter(Context context, List<ResourceBaseItem> items, Map<Integer, ResourceBaseItem> chosen,
            QLoveMusicListener listener, int type) {
        this.context = context;
        this.items = items;
        // A null map becomes an empty one, so getView and the click handlers need no null check.
        this.chosen = chosen != null ? chosen : new HashMap<Integer, ResourceBaseItem>();
        this.listener = listener;
        this.type = type;
    }

    public void setItems(List<ResourceBaseItem> items) {
        this.items = items;
        chosen.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not asked for any row.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_music_search_song_item, parent, false);
        }
        final ResourceBaseItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.listitem_music_search_music_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.listitem_music_search_song)).setText(item.getSinger());
        ImageDisplayHelper.displayImage(item.getSmallUrl(),
                (ImageView) convertView.findViewById(R.id.listitem_music_search_img), new DisplayOptions());
        convertView.findViewById(R.id.listitem_music_search_play_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // songId turns a non-numeric id into -1, so for example "42" is sent as 42 and
                // "a12" as -1.
                listener.playMusic(songId(item), item.getName(), item.getSinger(), item.getSmallUrl());
            }
        });
        // Set on every bind because convertView may be a recycled row that was tinted for another
        // position.
        convertView.setBackgroundColor(chosen.containsKey(position) ? 0xFFDFF3E8 : 0x00000000);
        if (type == TYPE_ADD) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns the old value, so null means the row was not chosen and is
                    // added now; tapping twice leaves it unchosen again.
                    if (chosen.remove(position) == null) {
                        chosen.put(position, item);
                    }
                    notifyDataSetChanged();
                    // The listener gets the live map itself rather than a copy.
                    listener.showRecommendButton(chosen);
                }
            });
        }
        return convertView;
    }

    /** The item's song id; -1 when it is no number. */
    private static long songId(ResourceBaseItem item) {
        try {
            // parseLong also throws NumberFormatException for a null id, so that case also gives
            // -1.
            return Long.parseLong(item.getSongId());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
