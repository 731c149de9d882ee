/*
 * Posted by onFullLogout; it unregisters the shared sound player and then clears the image display
 * cache.
 */
package com.obdarex.qinjian.session;

import com.obdarex.qinjian.audio.SoundPlayer;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

final class ReloadAppTask implements Runnable {
	
	@Override
	public void run() {
		SoundPlayer.getInstance().unregister();

		ImageDisplayHelper.clearCache();
	}
}
