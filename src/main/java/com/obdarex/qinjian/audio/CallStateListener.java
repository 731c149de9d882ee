package com.obdarex.qinjian.audio;

import android.telephony.PhoneStateListener;

class CallStateListener extends PhoneStateListener {
	final AudioRecorder audioRecorder;

	CallStateListener(AudioRecorder audioRecorder) {
		this.audioRecorder = audioRecorder;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Any state other than 0 ends the recording as a normal finish, not an error.
		if (state != 0) {
			AudioRecorder.requestStop(audioRecorder, 0);
		}
	}
}
