/*
 * Receives download acknowledgements and passes each one to the main looper as a DownloadTask, so
 * the player's fields are read and changed on the main thread.
 */
package com.obdarex.qinjian.audio;

import android.os.Handler;
import android.os.Looper;

import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.ResponseEntity;

class DownloadCallback implements AckListener {

	final SoundPlayer player;
	DownloadCallback(SoundPlayer player){
		this.player = player;
	}

	// Handles the result on the main thread.
	@Override
	public void onAck(ResponseEntity result) {
		// The post moves the work onto the main looper whichever thread delivers the ack.
		Handler mainThreadHandler = new Handler(Looper.getMainLooper());
		mainThreadHandler.post(new DownloadTask(this, result));
	}

}
