package com.obdarex.qinjian.session;

import com.obdarex.qinjian.audio.SoundPlayer;

/**
 * Posted by logoutCurrent. Unregisters the sound player on the main thread.
 */
final class ClearUserTask implements Runnable {
	
	@Override
	public void run() {
		SoundPlayer.getInstance().unregister();
	}
}
