// Replacement of the emojicon library's obfuscated emoji entry (com.rockerhieu.emojicon.a.a_2):
// an Emojicon of the served library with its icon (a()) and its text (b()).
package com.rockerhieu.emojicon.a;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class a_2 extends Emojicon {

    private final int icon;
    private final String text;

    public a_2(int icon, String text) {
        super(text);
        this.icon = icon;
        this.text = text;
    }

    /** An entry shown by a drawable, as Emojicon.fromResource makes it. */
    public static a_2 a(int icon, int value) {
        return new a_2(icon, String.valueOf((char) value));
    }

    public int a() {
        return icon;
    }

    public String b() {
        return text;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public String getEmoji() {
        return text;
    }
}
