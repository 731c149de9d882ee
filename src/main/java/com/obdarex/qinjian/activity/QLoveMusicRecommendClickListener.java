package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.resource.data.entity.ResourceBaseItem;

import java.util.Map;

/**
 * Adds the chosen songs to the device: the arrays are filled from the chosen items (new entries
 * have id 0 and are not favourites) and sent; the loading view stays until the device answers.
 */
class QLoveMusicRecommendClickListener implements View.OnClickListener {
    private static final String FLAG_NONE = "0";
    final QLoveMusicActivity activity;
    final Map<Integer, ResourceBaseItem> itemsMap;
    final long[] songIds;
    final String[] names;
    final String[] flags;
    final String[] singers;
    final String[] logos;
    final long[] ids;

    QLoveMusicRecommendClickListener(QLoveMusicActivity activity, Map<Integer, ResourceBaseItem> itemsMap, long[] songIds,
            String[] names, String[] flags, String[] singers, String[] logos, long[] ids) {
        this.activity = activity;
        this.itemsMap = itemsMap;
        this.songIds = songIds;
        this.names = names;
        this.flags = flags;
        this.singers = singers;
        this.logos = logos;
        this.ids = ids;
    }

    @Override
    public void onClick(View v) {
        int i = 0;
        for (ResourceBaseItem item : itemsMap.values()) {
            ids[i] = 0;
            songIds[i] = Long.parseLong(item.getSongId());
            names[i] = item.getName();
            flags[i] = FLAG_NONE;
            singers[i] = item.getSinger();
            logos[i] = item.getSmallUrl();
            i++;
        }
        ContactController.addMusic(activity.deviceInfo.getDeviceId(), ids, songIds, names, flags, singers, logos);
        activity.showLoading();
    }
}
