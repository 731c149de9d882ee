package com.obdarex.qinjian.activity.listener;

import com.obdarex.core.resource.data.entity.ResourceBaseItem;

import java.util.Map;

/**
 * What the device music lists ask of their screen: play a song here, offer the chosen songs for
 * adding to the device, and report a song marked as a favourite on the device.
 */
public interface QLoveMusicListener {
    void playMusic(long songId, String songName, String artistName, String logo);

    void showRecommendButton(Map<Integer, ResourceBaseItem> itemsMap);

    void onSongCollected(long songId, String collect);
}
