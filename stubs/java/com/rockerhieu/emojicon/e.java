// Replacement of the emojicon library's obfuscated backspace listener (com.rockerhieu.emojicon.e).
package com.rockerhieu.emojicon;

import android.view.View;

public interface e {
    /** The delete key was pressed; view is null when the press repeats. */
    void a(View view);
}
