package com.obdarex.qinjian.audio;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
	final AudioRecorder audioRecorder;

	CallStateListener(AudioRecorder audioRecorder) {
		this.audioRecorder = audioRecorder;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Any state other than idle ends the recording as a normal finish, not an error.
		if (state != TelephonyManager.CALL_STATE_IDLE) {
			AudioRecorder.requestStop(audioRecorder, 0);
		}
	}
}
