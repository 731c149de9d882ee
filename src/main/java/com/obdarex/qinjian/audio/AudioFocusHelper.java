/*
 * Asks the system for transient audio focus on the music stream, or gives it back, and returns
 * whether the request was granted.
 */
package com.obdarex.qinjian.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.obdarex.qinjian.QinJianApplication;

public class AudioFocusHelper {

	@TargetApi(Build.VERSION_CODES.FROYO)
	public static boolean setAudioFocus(boolean focus) {
		boolean result = false;
		// Below API level 8 nothing is requested and the method returns false.
		if (android.os.Build.VERSION_CODES.FROYO <= android.os.Build.VERSION.SDK_INT) {
			AudioManager audioManager = (AudioManager) QinJianApplication
					.getInstance2().getSystemService(Context.AUDIO_SERVICE);
			if (focus) {
				// A null listener means this request receives no focus-change callbacks.
				result = audioManager.requestAudioFocus(null,
						AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
			} else {
				result = audioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
			}
		}
		return result;
	}
}
