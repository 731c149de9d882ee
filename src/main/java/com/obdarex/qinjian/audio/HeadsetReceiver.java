/*
 * Watches headset plug broadcasts. When the headset is unplugged while a clip is playing, it
 * pauses and resumes the player.
 */
package com.obdarex.qinjian.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdarex.core.log.Logger;

class HeadsetReceiver extends BroadcastReceiver {

	final SoundPlayer player;
	HeadsetReceiver(SoundPlayer player){
		super();
		this.player = player;
	}
	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
			// The extra is 0 for unplugged and 1 for plugged. A missing extra reads as -1 and
			// falls to the default branch.
			int state = intent.getIntExtra("state", -1);
			switch (state) {
			case 0:
				Logger.i(SoundPlayer.logTag, "耳机断开");
				if (player.mediaPlayer != null) {
					// 11: playing
					if (player.playState == 11) {						
						// Pause then resume sends state 12 and then 11 to the listeners. In
						// headset mode this also gives up and then takes back audio focus and call
						// listening.
						player.pause();
						player.resume();
					}
				}
				break;
			case 1:
				Logger.i(SoundPlayer.logTag, "耳机连接");
				break;
			default:
				Logger.i(SoundPlayer.logTag, "未知状态");
				break;
			}
		}

	}
}
