/*
 * Runs delayed MSG_TICK messages on the given looper by calling the player's countdown. Other
 * messages go to the default Handler.
 */
package com.obdarex.qinjian.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PlayerHandler extends Handler {
	
	public static final int MSG_TICK = 1;


	final SoundPlayer player;
	PlayerHandler(SoundPlayer player, Looper looper){
		super(looper);
		this.player = player;
		
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case MSG_TICK:
			player.tick();
			break;
		default:
			super.handleMessage(msg);
		}
		
	}
}
