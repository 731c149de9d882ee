package com.obdarex.qinjian.test.i7;

import static org.junit.Assert.assertEquals;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.phiz.PhizCache;
import com.obdarex.qinjian.phiz.PhizInfo;

import org.junit.Test;

import java.util.List;

/** Stickers: the panel lists each set in its order, and a sent code shows the same sticker. */
public class StickerPanelTest {

    @Test
    public void panelKeepsOrderAndCodesFindTheirSticker() {
        for (int set = 1; set <= 2; set++) {
            List<PhizInfo> group = PhizCache.getInstance().getGroup(set);
            for (int i = 0; i < group.size(); i++) {
                assertEquals(String.format("01_%02d_%02d", set, i + 1), group.get(i).getCode());
                assertEquals(group.get(i).getResId(), PhizCache.getInstance().getPhiz(group.get(i).getContent()).getResId());
            }
        }
        assertEquals(35, PhizCache.getInstance().getGroup(1).size());
        assertEquals(R.drawable.phiz_01_02_16, PhizCache.getInstance().getPhiz("01_02_16").getResId());
        // An unknown code falls back to the first sticker.
        assertEquals(R.drawable.phiz_01_01_01, PhizCache.getInstance().getPhiz("nope").getResId());
    }
}
