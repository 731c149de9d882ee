/*
 * Static lookup tables filled once when the class loads: settingIdsByName maps setting names to
 * numeric ids, and three id sets group those ids. The sets and the map are public and mutable, so
 * any code may change them after loading.
 */
package com.obdarex.core.settings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 保存系统属性ID的唯一id到name的映射表 包括： favorite_contacts 常用联系人
 * favorite_apps 常用应用
 * cellular_data_enabled 是否联网 auto_datetime 是否自动获取时间
 * hour_clock24 时钟是否为24小时制 locations 地理位置
 * brightness 亮度 auto_brightness 自动亮度
 * standby_mode_clock_enabled 是否显示座钟时间 tel_firewall_enabled 是否开启电话防火墙
 * smart_tel_caller 是否开启智能来电 tel_whitelist_enabled 是否开启电话白名单
 */
public class SettingsIds {

    public static final Set<Integer> featureIds = new HashSet<Integer>();
    public static final Set<Integer> secondaryIds = new HashSet<Integer>();
    public static final Set<Integer> tertiaryIds = new HashSet<Integer>();
    public static final Map<String, Integer> settingIdsByName = new HashMap<String, Integer>();

    static {
        // featureIds holds ids 1 to 12, the same ids mapped from the first twelve names below.
        featureIds.add(1);
        featureIds.add(2);
        featureIds.add(3);
        featureIds.add(4);
        featureIds.add(5);

        featureIds.add(6);
        featureIds.add(7);
        featureIds.add(8);
        featureIds.add(9);
        featureIds.add(10);

        featureIds.add(11);
        featureIds.add(12);

        // Id 9 is also in featureIds, and 102 and 103 are in both secondaryIds and tertiaryIds but
        // have no name in the map.
        secondaryIds.add(9);
        secondaryIds.add(102);
        secondaryIds.add(103);

        tertiaryIds.add(102);
        tertiaryIds.add(103);

        settingIdsByName.put("favorite_contacts", 1);
        settingIdsByName.put("favorite_apps", 2);
        settingIdsByName.put("cellular_data_enabled", 3);
        settingIdsByName.put("auto_datetime", 4);
        settingIdsByName.put("hour_clock24", 5);

        settingIdsByName.put("locations", 6);
        settingIdsByName.put("brightness", 7);

        settingIdsByName.put("auto_brightness", 8);
        settingIdsByName.put("standby_mode_clock_enabled", 9);
        settingIdsByName.put("tel_firewall_enabled", 10);

        settingIdsByName.put("smart_tel_caller", 11);
        settingIdsByName.put("tel_whitelist_enabled", 12);

        // Ids 13 to 15 have names but are in none of the three sets.
        settingIdsByName.put("sound_volume", 13);
        settingIdsByName.put("fixed_volume_level", 14);
        settingIdsByName.put("screen_feedback_sound", 15);
    }

}
