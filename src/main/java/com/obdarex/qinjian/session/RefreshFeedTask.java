/*
 * Posted by onSessionExpired; it unregisters the shared sound player.
 */
package com.obdarex.qinjian.session;

import com.obdarex.qinjian.audio.SoundPlayer;

final class RefreshFeedTask implements Runnable {

	@Override
	public void run() {
		SoundPlayer.getInstance().unregister();
	}
}
