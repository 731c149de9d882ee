/*
 * Runs on the main looper and turns AudioRecorder's delayed messages into actions. The one-minute
 * cap stops the recording as a normal finish. The time check stops it with error 4 when the output
 * file exists but is still empty. The two polls call back into the recorder, which reschedules
 * them. The recorder and path are read straight from AudioRecorder's static fields.
 */
package com.obdarex.qinjian.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;

class RecorderHandler extends Handler {
	final AudioRecorder audioRecorder;

	RecorderHandler(AudioRecorder audioRecorder, Looper mainLooper) {
		super(mainLooper);
		this.audioRecorder = audioRecorder;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case AudioRecorder.MSG_STOP_RECORDING:
				AudioRecorder.requestStop(audioRecorder, 0);
				break;
			case AudioRecorder.MSG_RECORDING_TIME_CHECK:
				// Does nothing once the recording has ended or when no path is set.
				if (AudioRecorder.recorder != null &&
				!TextUtils.isEmpty(AudioRecorder.outputPath)) {
					File f = new File(AudioRecorder.outputPath);
					if (f.exists() && f.length() == 0) {
						AudioRecorder.requestStop(audioRecorder, 4);
						break;
					}
				}
				break;
			case AudioRecorder.MSG_AMPLITUDE_POLL:
				audioRecorder.notifyAmplitude();
				break;
			case AudioRecorder.MSG_DURATION_POLL:
				audioRecorder.notifyDurationUpdated();
				break;
			default:
				break;
		}
	}
}
