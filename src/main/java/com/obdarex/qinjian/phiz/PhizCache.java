/*
 * Fixed in-memory catalogue of sticker images. The lazily created singleton fills two groups when
 * it is constructed and indexes every entry by its code. Each entry carries an assets path, a
 * drawable id, its code, a label and a position, and group 2 entries take two more numbers. Group
 * lists are sorted with PhizInfo.COMPARATOR because HashMap.values() has no defined order. getPhiz
 * never returns null: unknown codes fall back to a fresh default entry.
 */
package com.obdarex.qinjian.phiz;

import android.annotation.SuppressLint;
import android.support.v4.util.LongSparseArray;

import com.obdarex.qinjian.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PhizCache {

    /**
     * Created by the first getInstance call; the constructor is private, so initData runs when
     * that instance is built.
     */
    private static PhizCache instance;
    /**
     * Filled by initData from both groups. Group 1 codes start with 01_01 and group 2 codes with
     * 01_02, so no entry replaces another.
     */
    private static HashMap<String, PhizInfo> phizByCode = new HashMap<String, PhizInfo>();
    /**
     * Maps a group number (1 or 2) to its sorted entry list; assigned in initData.
     */
    private static LongSparseArray<ArrayList<PhizInfo>> groups;

    public static PhizCache getInstance() {
        if (instance == null) {
            instance = new PhizCache();
        }
        return instance;
    }

    /**
     * The catalogue is built here, so getGroup and getPhiz see filled data as soon as an instance
     * exists.
     */
    private PhizCache() {
        initData();
    }

    /**
     * Returns a new object on each call, with code "01_01_01" and position 1, so two default
     * results are never the same instance.
     */
    private PhizInfo defaultPhiz() {
        return new PhizInfo("assets://phiz/phiz_01_01_01.png", R.drawable.phiz_01_01_01, "01_01_01", "捏肩", 1);
    }

    /**
     * Unknown codes give the default entry. A null code does not throw, because HashMap accepts a
     * null key and simply finds no entry.
     */
    public PhizInfo getPhiz(String code) {
        PhizInfo result = phizByCode.get(code);
        if (result == null) {
            result = defaultPhiz();
        }
        return result;
    }

    /**
     * The int key widens to long to match the stored keys 1 and 2; LongSparseArray returns null
     * for any other key.
     */
    public ArrayList<PhizInfo> getGroup(int key) {
        return groups.get(key);
    }

    @SuppressLint("UseSparseArrays")
    private void initData() {
        groups = new LongSparseArray<ArrayList<PhizInfo>>();

        // Group 1 has 35 entries, codes 01_01_01 to 01_01_35, each with a position equal to its
        // code's last two digits. The asset file and the drawable of each entry are both named
        // after its code.
        HashMap<String, PhizInfo> phizs = new HashMap<String, PhizInfo>();
        phizs.put("01_01_01", new PhizInfo("assets://phiz/01_01_01.png", R.drawable.phiz_01_01_01, "01_01_01", "捏肩", 1));
        phizs.put("01_01_02", new PhizInfo("assets://phiz/01_01_02.png", R.drawable.phiz_01_01_02, "01_01_02", "对不起", 2));
        phizs.put("01_01_03", new PhizInfo("assets://phiz/01_01_03.png", R.drawable.phiz_01_01_03, "01_01_03", "好开心", 3));
        phizs.put("01_01_04", new PhizInfo("assets://phiz/01_01_04.png", R.drawable.phiz_01_01_04, "01_01_04", "恭喜", 4));
        phizs.put("01_01_05", new PhizInfo("assets://phiz/01_01_05.png", R.drawable.phiz_01_01_05, "01_01_05", "取暖", 5));
        phizs.put("01_01_06", new PhizInfo("assets://phiz/01_01_06.png", R.drawable.phiz_01_01_06, "01_01_06", "作揖", 6));
        phizs.put("01_01_07", new PhizInfo("assets://phiz/01_01_07.png", R.drawable.phiz_01_01_07, "01_01_07", "还不回我", 7));
        phizs.put("01_01_08", new PhizInfo("assets://phiz/01_01_08.png", R.drawable.phiz_01_01_08, "01_01_08", "逛街去", 8));
        phizs.put("01_01_09", new PhizInfo("assets://phiz/01_01_09.png", R.drawable.phiz_01_01_09, "01_01_09", "喜洋洋", 9));
        phizs.put("01_01_10", new PhizInfo("assets://phiz/01_01_10.png", R.drawable.phiz_01_01_10, "01_01_10", "真乖", 10));
        phizs.put("01_01_11", new PhizInfo("assets://phiz/01_01_11.png", R.drawable.phiz_01_01_11, "01_01_11", "好兄弟", 11));
        phizs.put("01_01_12", new PhizInfo("assets://phiz/01_01_12.png", R.drawable.phiz_01_01_12, "01_01_12", "盖被子", 12));
        phizs.put("01_01_13", new PhizInfo("assets://phiz/01_01_13.png", R.drawable.phiz_01_01_13, "01_01_13", "感动", 13));
        phizs.put("01_01_14", new PhizInfo("assets://phiz/01_01_14.png", R.drawable.phiz_01_01_14, "01_01_14", "别生气了", 14));
        phizs.put("01_01_15", new PhizInfo("assets://phiz/01_01_15.png", R.drawable.phiz_01_01_15, "01_01_15", "多穿点", 15));
        phizs.put("01_01_16", new PhizInfo("assets://phiz/01_01_16.png", R.drawable.phiz_01_01_16, "01_01_16", "喂饭", 16));
        phizs.put("01_01_17", new PhizInfo("assets://phiz/01_01_17.png", R.drawable.phiz_01_01_17, "01_01_17", "生日快乐", 17));
        phizs.put("01_01_18", new PhizInfo("assets://phiz/01_01_18.png", R.drawable.phiz_01_01_18, "01_01_18", "爱你", 18));
        phizs.put("01_01_19", new PhizInfo("assets://phiz/01_01_19.png", R.drawable.phiz_01_01_19, "01_01_19", "想你了", 19));
        phizs.put("01_01_20", new PhizInfo("assets://phiz/01_01_20.png", R.drawable.phiz_01_01_20, "01_01_20", "拥抱", 20));
        phizs.put("01_01_21", new PhizInfo("assets://phiz/01_01_21.png", R.drawable.phiz_01_01_21, "01_01_21", "打屁股", 21));
        phizs.put("01_01_22", new PhizInfo("assets://phiz/01_01_22.png", R.drawable.phiz_01_01_22, "01_01_22", "好无聊", 22));
        phizs.put("01_01_23", new PhizInfo("assets://phiz/01_01_23.png", R.drawable.phiz_01_01_23, "01_01_23", "亲吻", 23));
        phizs.put("01_01_24", new PhizInfo("assets://phiz/01_01_24.png", R.drawable.phiz_01_01_24, "01_01_24", "穿啥好呢", 24));
        phizs.put("01_01_25", new PhizInfo("assets://phiz/01_01_25.png", R.drawable.phiz_01_01_25, "01_01_25", "我好害怕", 25));
        phizs.put("01_01_26", new PhizInfo("assets://phiz/01_01_26.png", R.drawable.phiz_01_01_26, "01_01_26", "拍一张", 26));
        phizs.put("01_01_27", new PhizInfo("assets://phiz/01_01_27.png", R.drawable.phiz_01_01_27, "01_01_27", "来做饭", 27));
        phizs.put("01_01_28", new PhizInfo("assets://phiz/01_01_28.png", R.drawable.phiz_01_01_28, "01_01_28", "仰慕", 28));
        phizs.put("01_01_29", new PhizInfo("assets://phiz/01_01_29.png", R.drawable.phiz_01_01_29, "01_01_29", "勤劳天使", 29));
        phizs.put("01_01_30", new PhizInfo("assets://phiz/01_01_30.png", R.drawable.phiz_01_01_30, "01_01_30", "祈祷", 30));
        phizs.put("01_01_31", new PhizInfo("assets://phiz/01_01_31.png", R.drawable.phiz_01_01_31, "01_01_31", "快起来", 31));
        phizs.put("01_01_32", new PhizInfo("assets://phiz/01_01_32.png", R.drawable.phiz_01_01_32, "01_01_32", "一言为定", 32));
        phizs.put("01_01_33", new PhizInfo("assets://phiz/01_01_33.png", R.drawable.phiz_01_01_33, "01_01_33", "我这就来", 33));
        phizs.put("01_01_34", new PhizInfo("assets://phiz/01_01_34.png", R.drawable.phiz_01_01_34, "01_01_34", "先撤了", 34));
        phizs.put("01_01_35", new PhizInfo("assets://phiz/01_01_35.png", R.drawable.phiz_01_01_35, "01_01_35", "击掌", 35));

        // The values are copied into a new list and sorted because HashMap iteration order is
        // undefined; this order is what getGroup(1) returns.
        ArrayList<PhizInfo> group1 = new ArrayList<PhizInfo>(phizs.values());
        Collections.sort(group1, PhizInfo.COMPARATOR);
        groups.put(1L, group1);

        // Group 2 has 16 entries, codes 01_02_01 to 01_02_16, with positions that match the last
        // two digits. It uses the constructor that takes two extra numbers per entry.
        HashMap<String, PhizInfo> phizs2 = new HashMap<String, PhizInfo>();
        phizs2.put("01_02_01", new PhizInfo("assets://phiz/01_02_01.png", R.drawable.phiz_01_02_01, "01_02_01", "棒棒的", 1, 300, 128));
        phizs2.put("01_02_02", new PhizInfo("assets://phiz/01_02_02.png", R.drawable.phiz_01_02_02, "01_02_02", "bye~", 2, 320, 88));
        phizs2.put("01_02_03", new PhizInfo("assets://phiz/01_02_03.png", R.drawable.phiz_01_02_03, "01_02_03", "不屑", 3, 268, 140));
        phizs2.put("01_02_04", new PhizInfo("assets://phiz/01_02_04.png", R.drawable.phiz_01_02_04, "01_02_04", "嘚瑟", 4, 320, 104));
        phizs2.put("01_02_05", new PhizInfo("assets://phiz/01_02_05.png", R.drawable.phiz_01_02_05, "01_02_05", "对不起", 5, 272, 100));
        phizs2.put("01_02_06", new PhizInfo("assets://phiz/01_02_06.png", R.drawable.phiz_01_02_06, "01_02_06", "哦", 6, 272, 104));
        phizs2.put("01_02_07", new PhizInfo("assets://phiz/01_02_07.png", R.drawable.phiz_01_02_07, "01_02_07", "fan", 7, 272, 108));
        phizs2.put("01_02_08", new PhizInfo("assets://phiz/01_02_08.png", R.drawable.phiz_01_02_08, "01_02_08", "f**k", 8, 264, 104));
        phizs2.put("01_02_09", new PhizInfo("assets://phiz/01_02_09.png", R.drawable.phiz_01_02_09, "01_02_09", "happy", 9, 292, 96));
        phizs2.put("01_02_10", new PhizInfo("assets://phiz/01_02_10.png", R.drawable.phiz_01_02_10, "01_02_10", "惊呆", 10, 296, 132));
        phizs2.put("01_02_11", new PhizInfo("assets://phiz/01_02_11.png", R.drawable.phiz_01_02_11, "01_02_11", "哭", 11, 244, 124));
        phizs2.put("01_02_12", new PhizInfo("assets://phiz/01_02_12.png", R.drawable.phiz_01_02_12, "01_02_12", "萌萌的", 12, 300, 108));
        phizs2.put("01_02_13", new PhizInfo("assets://phiz/01_02_13.png", R.drawable.phiz_01_02_13, "01_02_13", "怒", 13, 276, 129));
        phizs2.put("01_02_14", new PhizInfo("assets://phiz/01_02_14.png", R.drawable.phiz_01_02_14, "01_02_14", "睡", 14, 320, 120));
        phizs2.put("01_02_15", new PhizInfo("assets://phiz/01_02_15.png", R.drawable.phiz_01_02_15, "01_02_15", "吓", 15, 320, 104));
        phizs2.put("01_02_16", new PhizInfo("assets://phiz/01_02_16.png", R.drawable.phiz_01_02_16, "01_02_16", "害羞", 16, 260, 104));

        // Sorted for the same reason as group 1; this list is what getGroup(2) returns.
        ArrayList<PhizInfo> group2 = new ArrayList<PhizInfo>(phizs2.values());
        Collections.sort(group2, PhizInfo.COMPARATOR);
        groups.put(2L, group2);

        // Copies every group 1 entry into the shared code index; the raw Iterator and casts have
        // the same effect as putting each key and value directly.
        Iterator ite = phizs.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry entry = (Map.Entry) ite.next();
            String phizCode = (String) entry.getKey();
            PhizInfo phizInfo = (PhizInfo) entry.getValue();
            phizByCode.put(phizCode, phizInfo);
        }

        // The same copy for group 2, after which getPhiz can resolve codes from both groups.
        Iterator ite2 = phizs2.entrySet().iterator();
        while (ite2.hasNext()) {
            Map.Entry entry = (Map.Entry) ite2.next();
            String phizCode = (String) entry.getKey();
            PhizInfo phizInfo = (PhizInfo) entry.getValue();
            phizByCode.put(phizCode, phizInfo);
        }

    }
}
