/*
 * Posted by onAccountChanged; it unregisters the shared sound player.
 */
package com.obdarex.qinjian.session;

import com.obdarex.qinjian.audio.SoundPlayer;

final class NotifyUserTask implements Runnable {
	
	@Override
	public void run() {
		SoundPlayer.getInstance().unregister();
	}
}
