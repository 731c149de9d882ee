// Replacement of the emojicon library's obfuscated recents store (com.rockerhieu.emojicon.c):
// the last shown emoji page, handed on to the served EmojiconRecentsManager.
package com.rockerhieu.emojicon;

import android.content.Context;

public class c {

    private final EmojiconRecentsManager recents;

    private c(EmojiconRecentsManager recents) {
        this.recents = recents;
    }

    public static c a(Context context) {
        return new c(EmojiconRecentsManager.getInstance(context));
    }

    /** The page last selected. */
    public int a() {
        return recents.getRecentPage();
    }

    public void a(int page) {
        recents.setRecentPage(page);
    }
}
