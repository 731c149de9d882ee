/*
 * Posted by onKickedOut; it unregisters the shared sound player.
 */
package com.obdarex.qinjian.session;

import com.obdarex.qinjian.audio.SoundPlayer;

final class ResetStateTask implements Runnable {

	@Override
	public void run() {
		SoundPlayer.getInstance().unregister();
	}
}
