package com.obdarex.qinjian.session;

import com.obdarex.qinjian.audio.SoundPlayer;

/**
 * Posted by logoutCurrent. Unlike the other session tasks, it registers the sound player.
 */
final class ClearUserTask implements Runnable {
	
	@Override
	public void run() {
		SoundPlayer.getInstance().register();
	}
}
