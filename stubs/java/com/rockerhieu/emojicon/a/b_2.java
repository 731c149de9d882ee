// Replacement of the emojicon library's obfuscated emoji table (com.rockerhieu.emojicon.a.b_2):
// the served library's People set as a.a_2 entries, drawn by EmojiconTextView.
package com.rockerhieu.emojicon.a;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;

public class b_2 {

    public static final a_2[] a = build(People.DATA);

    private static a_2[] build(Emojicon[] data) {
        a_2[] out = new a_2[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = new a_2(data[i].getIcon(), data[i].getEmoji());
        }
        return out;
    }
}
