/*
 * Keeps a play history as one JSON object, stored through FileDataHelper in slot 6 under
 * historyKey, that maps each name to the time in milliseconds it was last added. addHistory reads,
 * updates and writes back the whole object. getRecentHistory reads it and returns up to five
 * names, newest first, ordered by HistoryItem.RECENT_FIRST. removeHistory drops one name or
 * deletes the stored record. Each call reads the file again, so no history is held in memory
 * between calls.
 */
package com.obdarex.qinjian.feed;

import android.text.TextUtils;

import com.obdarex.qinjian.storage.FileDataHelper;
import com.obdarex.core.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicHistoryHelper {

    public static MusicHistoryHelper instance;
    /**
     * All three methods read and write under this key, so a different value would not see history
     * saved under the old one.
     */
    public static String historyKey = "musichistory";


    private MusicHistoryHelper() {

    }

    public static MusicHistoryHelper getInstance() {
        if (instance == null) {
            instance = new MusicHistoryHelper();
        }
        return instance;
    }


    public void addHistory(String historyName) {
        Logger.d("addMusicHistoryCache", "historyName:" + historyName);

        // An empty or missing record and text that fails to parse both start from an empty object,
        // so unparsable stored text is replaced on the next save.
        String songName = FileDataHelper.getInstance().readFile(6, historyKey);
        JSONObject jsonObejct = new JSONObject();
        try {
            if (!TextUtils.isEmpty(songName)) {
                jsonObejct = new JSONObject(songName);
            } else {
                jsonObejct = new JSONObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObejct = new JSONObject();
        }
        try {
            // put replaces an existing entry, so adding a name again only refreshes its timestamp
            // and moves it to the front of getRecentHistory; the history keeps one entry per name.
            jsonObejct.put(historyName, System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.d("MusicHistoryDataHelper", "addMusicHistoryCache jsonObejct:" + jsonObejct);
        FileDataHelper.getInstance().saveFile(6, historyKey, jsonObejct.toString());
    }

    public List<String> getRecentHistory() {
        List<String> result = new ArrayList<String>();
        String songName = FileDataHelper.getInstance().readFile(6, historyKey);
        JSONObject jsonObejct = new JSONObject();
        if (!TextUtils.isEmpty(songName)) {
            try {
                jsonObejct = new JSONObject(songName);
                List<HistoryItem> logs = new ArrayList();
                Iterator<String> keysItr = jsonObejct.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    HistoryItem item = new HistoryItem();
                    item.name = key;
                    // optLong gives 0 for a value that cannot be read as a number, which sorts
                    // that name last.
                    item.timestamp = jsonObejct.optLong(key);
                    logs.add(item);
                }
                // Example: {"a":100,"b":300,"c":200} sorts to b, c, a. Collections.sort is stable,
                // so equal timestamps keep their key-iteration order.
                Collections.sort(logs, HistoryItem.RECENT_FIRST);
                // At most five names come back. With fewer entries all of them are returned, and
                // an empty or unparsable record gives an empty list.
                for (int i = 0; i < Math.min(5, logs.size()); i++) {
                    HistoryItem record = logs.get(i);
                    result.add(record.name);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    public boolean removeHistory(String historyName) {
        Logger.d("cleanMusicHistoryCache", "historyName:" + historyName);

        String songName = FileDataHelper.getInstance().readFile(6, historyKey);
        if (!TextUtils.isEmpty(songName)) {
            JSONObject jsonObejct = new JSONObject();
            try {
                jsonObejct = new JSONObject(songName);
                // The stored text must parse before anything else happens, so an empty historyName
                // deletes the whole record only when that text is valid JSON.
                if (TextUtils.isEmpty(historyName)) {
                    FileDataHelper.getInstance().deleteFile(6, historyKey);
                } else {
                    // A name that is not present causes no write.
                    if (jsonObejct.has(historyName)) {
                        Logger.d("MusicHistoryDataHelper", "cleanMusicHistoryCache1 jsonObejct:" + jsonObejct);
                        jsonObejct.remove(historyName);
                        Logger.d("MusicHistoryDataHelper", "cleanMusicHistoryCache2 jsonObejct:" + jsonObejct);
                        FileDataHelper.getInstance().saveFile(6, historyKey, jsonObejct.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Every path returns false, whether or not anything was removed.
        return false;
    }


    public static class HistoryItem {
        public static final Comparator<HistoryItem> RECENT_FIRST = new RecencyComparator();
        public String name;
        public long timestamp;
    }
}
