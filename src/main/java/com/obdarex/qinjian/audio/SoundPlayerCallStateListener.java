/*
 * When the call state becomes anything other than idle, it stops recording and playback and
 * unregisters the player's headset receiver and proximity sensor. startPlayback registers them
 * again.
 */
package com.obdarex.qinjian.audio;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class SoundPlayerCallStateListener extends PhoneStateListener {

	final SoundPlayer player;
	SoundPlayerCallStateListener(SoundPlayer player){
		super();
		this.player = player;
	}
	  @Override
      public void onCallStateChanged(int state, String incomingNumber) {
          if(state != TelephonyManager.CALL_STATE_IDLE) {
        	  player.stopRecording();
        	  player.stop();
        	  player.unregister();
          }
      }
};
