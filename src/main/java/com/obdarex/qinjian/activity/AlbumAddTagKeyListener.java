/*
 * Hands the trimmed editor text to returnResult when the Enter key code arrives, and always
 * returns false so the key event is never consumed here.
 */
package com.obdarex.qinjian.activity;

import android.view.KeyEvent;
import android.view.View;

class AlbumAddTagKeyListener implements View.OnKeyListener {
	final AlbumAddTagActivity activity;

	AlbumAddTagKeyListener(AlbumAddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			String text = activity.editText.getText().toString().trim();
			activity.returnResult(text);
		}
		return false;
	}
}
