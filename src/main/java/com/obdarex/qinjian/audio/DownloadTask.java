/*
 * Runs on the main thread for each download result. It checks whether the result belongs to the
 * sound the player is waiting for and, if so, stores the local file and starts playback.
 */
package com.obdarex.qinjian.audio;

import com.obdarex.core.process.event.DownloadResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.log.Logger;

class DownloadTask implements Runnable {

	final DownloadCallback owner;
	final ResponseEntity result;
	DownloadTask(DownloadCallback owner, ResponseEntity result) {
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public void run() {
		Logger.i(SoundPlayer.logTag, "sound download finished  : " + result);
		// Results for any other sound are dropped. The download id must equal the current
		// soundUrl, so a download that finishes after play switched sounds is ignored, and so is
		// any state other than Finished.
		if (result != null && result instanceof DownloadResponse) {
			DownloadResponse response = (DownloadResponse) result;
			if (owner.player.soundUrl != null && owner.player.soundUrl.equals(response.getDownloadId())
					&& response.getState() == DownloadResponse.DownloadState.Finished) {

				owner.player.localPath = response.getLocalPath();
				Logger.i(SoundPlayer.logTag, "sound to playSound");
				owner.player.startPlayback();
			}
		}
	}

}
