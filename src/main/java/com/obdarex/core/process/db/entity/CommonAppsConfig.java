package com.obdarex.core.process.db.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The apps a device can put on its favourites screen, read from the catalogue asset
 * (qlove/all_apps.json: {"apps": [{"appName", "packageName", "mainClass"}]}).
 */
public class CommonAppsConfig {

    /** One app of the catalogue, as a pick travels back to the favourites screen. */
    public static class AppInfo implements Serializable {
        public String appName;
        public String packageName;
        public String mainClass;
        /** The drawable the favourites circle shows for the app ("" for none). */
        public String icon;
    }

    public static class AppItem extends AppInfo {
    }

    public List<AppItem> apps = new ArrayList<>();

    public void parse(String json) throws JSONException {
        apps.clear();
        JSONArray array = new JSONObject(json).getJSONArray("apps");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            AppItem item = new AppItem();
            item.appName = o.optString("appName");
            item.packageName = o.optString("packageName");
            item.mainClass = o.optString("mainClass");
            item.icon = o.optString("icon");
            apps.add(item);
        }
    }

    /** The app of the catalogue with this package, or null. */
    public AppItem find(String packageName) {
        for (AppItem item : apps) {
            if (item.packageName.equals(packageName)) {
                return item;
            }
        }
        return null;
    }

    /** The icon name of the catalogue's app with this main class and package, or null. */
    public String getIconName(String mainClass, String packageName) {
        for (AppItem item : apps) {
            if (item.packageName.equals(packageName) && item.mainClass.equals(mainClass)) {
                return item.icon;
            }
        }
        return null;
    }
}
