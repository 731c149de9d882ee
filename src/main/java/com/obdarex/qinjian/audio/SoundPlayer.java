/*
 * Process-wide singleton that plays short sound clips and records audio, coordinating with
 * XiamiPlayer, phone calls, the headset and the proximity sensor. play either starts an existing
 * file at once or sends a download request; the finished ack comes back through DownloadCallback
 * and DownloadTask to startPlayback. Playback state is an int code (10 idle, 9 prepared, 11
 * playing, 12 paused, 13 completed). Each change goes to weakly held RecordResultListeners along
 * with a whole-second countdown that tick keeps on the main looper. Recording is handed to
 * AudioRecorder, whose progress callbacks are forwarded to one weakly referenced listener.
 */
package com.obdarex.qinjian.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.ConnectionTaskResponse;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.core.log.Logger;
import com.obdarex.sdk.util.PropertyStore;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class SoundPlayer implements SensorEventListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecordProgressListener {

	/**
	 * Package-visible so the helper classes log under the same tag.
	 */
	static final String logTag = SoundPlayer.class.getSimpleName();

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static SoundPlayer instance;

	private boolean headsetReceiverRegistered = false;
	private boolean sensorRegistered = false;
	/**
	 * Weak keys let a listener be collected without calling removeListener. Only the key set is
	 * read; the Integer values carry no meaning.
	 */
	private Map<RecordResultListener, Integer> listeners = new WeakHashMap<RecordResultListener, Integer>();
	private boolean playing = false;
	private String soundPath;

	
	/**
	 * When set, entering the playing state takes audio focus and starts call listening, and any
	 * other state gives both up.
	 */
	private boolean headsetMode;
	
	/**
	 * Set when this class paused XiamiPlayer. Cleared by stopRecording, pause, stop, completion
	 * and error.
	 */
	private boolean resumeAfterRecord = false;
	int playState;
	/**
	 * Time left to play, in whole seconds, rounded up from the MediaPlayer duration and counted
	 * down by tick.
	 */
	private int duration;
	/**
	 * The sound last asked for. Download results are matched against it, and state callbacks are
	 * sent only while it is non-null.
	 */
	String soundUrl;
	private WeakReference<RecordProgressListener> recordListener;
	
	MediaPlayer mediaPlayer;
	/**
	 * File that startPlayback opens. It stays null while a download is pending.
	 */
	String localPath;

	private AckListener downloadCallback = new DownloadCallback(this);
	/**
	 * Ticks run on the main looper, like the download results.
	 */
	private Handler handler = new PlayerHandler(this, Looper.getMainLooper());
	private final PhoneStateListener phoneStateListener = new SoundPlayerCallStateListener(this);
	private BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);
	private SpeakerListener speakerListener;

	private AudioRecorder recorder;
	private AudioManager audioManager;
	private TelephonyManager telephonyManager;
	private SensorManager sensorManager;
	private Sensor proximitySensor;
	private boolean speakerOn;
	public interface SpeakerListener {
		void onEarpieceChanged(boolean on);
	}


	/**
	 * Builds the recorder, looks up the audio and sensor services and subscribes the download
	 * callback under 20482, then registers the headset receiver and the sensor.
	 */
	private SoundPlayer() {
		recorder = new AudioRecorder(this);
		recorder.listenForCalls();
		// idle
		playState = 10;
		audioManager = (AudioManager) QinJianApplication.getInstance2()
				.getSystemService(Context.AUDIO_SERVICE);
		sensorManager = (SensorManager) QinJianApplication.getInstance2()
				.getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		SessionManager.getInstance().getProcessor().registerListener(20482,
				downloadCallback);
		register();

	}

	/**
	 * The flags make repeated calls harmless. startPlayback calls this on every start to undo the
	 * unregister done on a phone call.
	 */
	public void register() {

		if (!headsetReceiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			
			QinJianApplication.getInstance2().registerReceiver(headsetReceiver, filter);
			headsetReceiverRegistered = true;
		}
		// Boolean.valueOf is true only for the text "true", ignoring case. In that case the
		// proximity sensor is not registered, so the speaker never switches by proximity.
		Boolean isTingLei = Boolean.valueOf(PropertyStore.getInstance(
				QinJianApplication.getInstance2(), SessionManager.getInstance().getUid())
				.getValue("setting_tingtong_type", "false"));
		if (!isTingLei && !sensorRegistered) {
			registerSensor();
			sensorRegistered = true;
		}
	}

	/**
	 * The flags guard each unregister call; unregisterReceiver throws for a receiver that is not
	 * registered.
	 */
	public void unregister() {
		if (headsetReceiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			QinJianApplication.getInstance2().unregisterReceiver(headsetReceiver);
			headsetReceiverRegistered = false;
		}
		if (sensorRegistered) {
			unregisterSensor();
			sensorRegistered = false;
		}
	}

	/**
	 * Call-state events go to SoundPlayerCallStateListener, which stops everything on a non-idle
	 * call state.
	 */
	private void startPhoneListening() {
		telephonyManager = (TelephonyManager) QinJianApplication.getInstance2()
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	private void stopPhoneListening() {
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
	}

	public void registerSensor() {
		Logger.i(logTag, "registerSensorChanged");
		sensorManager.registerListener(this, proximitySensor,
				SensorManager.SENSOR_DELAY_FASTEST);
	}

	public void unregisterSensor() {
		Logger.i(logTag, "unRegisterSensorChanged");
		sensorManager.unregisterListener(this);
	}

	public static SoundPlayer getInstance() {

		if (instance == null) {
			instance = new SoundPlayer();
		}
		return instance;

	}

	/**
	 * Stops any current recording and playback, pauses XiamiPlayer if it is playing, then records
	 * to a file in the cache directory named by the current time in milliseconds plus ".amr"; for
	 * example, a clock of 123 gives the cache directory followed by 123.amr.
	 */
	public void startRecording(RecordProgressListener listener) {
		stopAll();
		if (XiamiPlayer.getInstance().getState() == XiamiPlayer.PlayState.PLAYING) {
			XiamiPlayer.getInstance().pause();
			resumeAfterRecord = true;
		}
		if (listener != null) {
			// Held weakly, so the caller's listener is not kept alive by the recording.
			recordListener = new WeakReference<RecordProgressListener>(listener);
		} else {
			recordListener = null;
		}
		String filename = CachePathResolver.getCacheDir()
                + String.valueOf(System.currentTimeMillis()) + ".amr";

		recorder.startRecording(filename);

	}

	public void stopRecording() {
		if (recorder.isRecording()) {
			recorder.stopRecording();
		}
		if (resumeAfterRecord) {
			resumeAfterRecord = false;
		}
	}

	public void setHeadsetMode(boolean headsetMode) {
		this.headsetMode = headsetMode;
	}

	/**
	 * 播放音频
	 */
	public void play(String soundPath, boolean speackOn) {
		// A null path returns before any state changes, so the current clip keeps playing.
		if (soundPath == null) {
			return;
		}
		// The speaker choice is stored before stopAll and used later by startPlayback, which may
		// run only after a download.
		speakerOn = speackOn;
		stopAll();
		if (XiamiPlayer.getInstance().getState() == XiamiPlayer.PlayState.PLAYING) {
			XiamiPlayer.getInstance().pause();
			resumeAfterRecord = true;
		}
		playing = true;
		this.soundPath = soundPath;
		
		// soundUrl holds the requested string as given, so DownloadTask can match the download id
		// against it.
		soundUrl = soundPath;
		String url = UrlHelper.resolveBaseUrl(soundPath);
		String path = soundPath;
		// Strings that UrlHelper classes as local are looked up through the cache resolver; any
		// other string is used as the file path unchanged.
		if (UrlHelper.isLocalPath(soundPath)) {
			path = CachePathResolver.getCachePath(soundPath);
		}
		File file = new File(path);
		Logger.i(logTag, "sound soundPath" + path);
		if (!file.exists()) {
			Logger.i(logTag, "sound not existed download from server : " + soundUrl);
			// The missing file is fetched: the request carries soundUrl as its name and the
			// resolved path as its target, and the finished ack later calls startPlayback.
			ConnectionTaskResponse response = new ConnectionTaskResponse(327681);
			response.setName(soundUrl);
			response.setTaskType(MediaUtils.ContentKind.RADIO);
			response.setUrl(url);
			response.setPath(path);
			SessionManager.getInstance().getProcessor().send(response);
			localPath = null;
		} else {
			Logger.i(logTag, "sound existed" + soundUrl);
			localPath = path;
			startPlayback();
		}
	}
	/**
	 * Callers release any earlier MediaPlayer first, play through stopAll and restartPlayback
	 * directly, because the field is simply overwritten here.
	 */
	final void startPlayback() {
		Logger.i(logTag, "playSound");
		// Re-registers the receiver and sensor, which a phone call unregisters through
		// SoundPlayerCallStateListener.
		register();
		// Drops a pending tick from the previous clip before a new countdown starts.
		cancelTick();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(localPath);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			// prepare is synchronous, so the duration is known right after start.
			mediaPlayer.prepare();
			mediaPlayer.start();
			// Rounds milliseconds up to whole seconds: 2300 ms gives 2 + 1 = 3, while 2000 ms
			// gives 2 + 0 = 2.
			int secondLength = mediaPlayer.getDuration() / 1000;
            secondLength = secondLength + ((mediaPlayer.getDuration() % 1000 == 0) ? 0 : 1);
            duration = secondLength;
            Logger.i(logTag, "playSound duration: " + mediaPlayer.getDuration());
		} catch (IllegalArgumentException e) {
			Logger.i(logTag, "playSound : " + e);
			// An invalid source reports error 2 and an I/O failure reports error 1. Listeners are
			// told before the player is released.
			stopWithError(2);
			mediaPlayer.release();
			mediaPlayer = null;
			playing = false;
			return;
		} catch (IOException e) {
			Logger.i(logTag, "playSound : " + e);
			stopWithError(1);
			mediaPlayer.release();
			mediaPlayer = null;
			playing = false; 
			return;
		}
		// The stored speaker choice is applied only once the player is running.
		setSpeakerOn(speakerOn);
		// prepared, then playing
		setPlayState(9);
		setPlayState(11);
		// The first tick comes one second after the start.
		scheduleTick();
	}

	private void scheduleTick(){
		Message msg = handler.obtainMessage(PlayerHandler.MSG_TICK);
		handler.sendMessageDelayed(msg, 1000);
	}
	private void cancelTick(){
		handler.removeMessages(PlayerHandler.MSG_TICK);
	}

	/**
	 * Duplicates are ignored. A new listener at once gets the current state and countdown, unless
	 * there is no sound or the player is idle.
	 */
	public void addListener(RecordResultListener listener) {
		if (listener != null && !listeners.containsKey(listener)) {
			listeners.put(listener, 1);
			if (!TextUtils.isEmpty(soundUrl) && playState != 10) {
				listener.onRecordFinished(soundUrl, playState, duration);
			}
		}
	}

	public void removeListener(RecordResultListener listener) {
		if (listener != null && listeners.containsKey(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * Takes transient audio focus and starts call-state listening; both headset branches run the
	 * same two steps.
	 */
	private void enableListening(){
		AudioManager audioManager = (AudioManager)QinJianApplication.getInstance2().getSystemService(
                Context.AUDIO_SERVICE);
        if (!audioManager.isWiredHeadsetOn()) {
            AudioFocusHelper.setAudioFocus(true);
            startPhoneListening();
        } else {
            AudioFocusHelper.setAudioFocus(true);
            startPhoneListening();
        }
	}
	private void disableListening(){
		AudioFocusHelper.setAudioFocus(false);
        stopPhoneListening();
	}
	/**
	 * With no soundUrl, nothing happens at all: the state is not stored and no one is notified.
	 */
	private void setPlayState(int state) {
		if (soundUrl != null) {
			if(headsetMode){
				if (state == 11) {
					enableListening();
				} else {
					disableListening();
				}
			}
			playState = state;
			if (listeners.size() > 0) {
				// Iterating over a copy lets listeners add or remove themselves inside the
				// callback without a ConcurrentModificationException.
				HashSet<RecordResultListener> cloneListener = new HashSet<RecordResultListener>(
						listeners.keySet());
				for (RecordResultListener l : cloneListener) {
					if (l != null) {
						l.onRecordFinished(soundUrl, playState, duration);
					}
				}
			}
		}
	}

	// Counts the remaining seconds down once a second while playing.
	final void tick() {
		if (soundUrl != null) {
			if (playState == 11) {
				// With duration 3, listeners see 2, 1 and 0; no tick is scheduled after 0.
				duration--;
				if (duration < 0) {
					duration = 0;
				}else{
					// The next tick is scheduled only inside this check, so with no listeners the
					// countdown stops after one step.
					if (listeners.size() > 0) {
						HashSet<RecordResultListener> cloneListener = new HashSet<RecordResultListener>(
								listeners.keySet());
						for (RecordResultListener l : cloneListener) {
							if (l != null) {
								l.onRecordFinished(soundUrl, playState, duration);
							}
						}
						if (duration > 0) {
							scheduleTick();
						}
					}
				}
			} else {
				// Any state other than playing ends the tick chain.
				cancelTick();
			}
		}
	}

	/**
	 * Moves the state to idle and sends onRecordStopped with the error code. The MediaPlayer is
	 * not released here; callers do that.
	 */
	private void stopWithError(int error) {
		if (soundUrl != null) {
			stopPhoneListening();
			cancelTick();
			playState = 10;
			if (listeners.size() > 0) {
				HashSet<RecordResultListener> cloneListener = new HashSet<RecordResultListener>(
						listeners.keySet());
				for (RecordResultListener l : cloneListener) {
					if (l != null) {
						l.onRecordStopped(soundUrl, error);
					}
				}
			}
		}
	}

	public void resume() {
		if (mediaPlayer != null) {
			// Restarts the existing player and its countdown, and pauses XiamiPlayer again if it
			// started playing in the meantime.
			mediaPlayer.start();
			setPlayState(11);
			scheduleTick();
			if (XiamiPlayer.getInstance().getState() == XiamiPlayer.PlayState.PLAYING) {
				XiamiPlayer.getInstance().pause();
				resumeAfterRecord = true;
			}
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			// The remaining seconds are kept, so resume carries on the countdown from where it
			// stopped.
			mediaPlayer.pause();
			setPlayState(12);
			cancelTick();
			if (resumeAfterRecord) {
				resumeAfterRecord = false;
			}
		}

	}
    
	public void stop() {
		// playing is cleared even when there is no player. Release, the idle state and the
		// notifications happen only when a player exists.
		playing = false;
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;			
			// Zeroed before the state change so listeners see idle with 0 seconds left.
			duration = 0;
			setPlayState(10);
			cancelTick();
			if (resumeAfterRecord) {
				resumeAfterRecord = false;
			}
		}

	}
	private void stopAll() {
		stopRecording();
		stop();
	}

	/**
	 * Plays the current localPath again from the start on a fresh player. The proximity sensor
	 * uses this after switching the output route.
	 */
	private void restartPlayback() {

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		startPlayback();
	}
	/** OnCompletionListener */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// The player is not released here; it stays until the next stop or play.
		playing = false;
		cancelTick();
		setPlayState(13);
		Logger.w(logTag, "!!!!!onCompletion!!!!!");

		if (resumeAfterRecord) {
			resumeAfterRecord = false;
		}

	}

	/** OnErrorListener */
	@Override
	public boolean onError(MediaPlayer mediapPlayer, int what, int extra) {
		playing = false;
		Logger.i(logTag, "onError : " + what);
		// Returning false makes MediaPlayer call onCompletion next, so listeners see idle and then
		// state 13.
		stopWithError(2);
		if (resumeAfterRecord) {
			resumeAfterRecord = false;
		}
		return false;
	}

	/** RecordProgressListener */
	@Override
	public void onRecordStarted() {
		// These callbacks forward AudioRecorder events to the listener given to startRecording,
		// and are dropped once that listener is gone.
		Logger.d(logTag, "recordStart");
		if (recordListener != null) {
			RecordProgressListener listener = recordListener.get();
			if (listener != null) {
				listener.onRecordStarted();
			}
		}
	}

	@Override
	public void onRecordFinished(String path, long length) {
		Logger.d(logTag, "recordFinished audioLen:" + length);
		if (recordListener != null) {
			RecordProgressListener listener = recordListener.get();
			if (listener != null) {
				listener.onRecordFinished(path, length);
			}
		}

	}

	@Override
	public void onRecordError(String path, int msg) {
		Logger.d(logTag, "recordFailed");
		if (recordListener != null) {
			RecordProgressListener listener = recordListener.get();
			if (listener != null) {
				listener.onRecordError(path, msg);
			}
		}
	}

	@Override
	public void onDurationChanged(long duration) {
		Logger.d(logTag, "recordTimeUpdated recordTime:" + duration);
		if (recordListener != null) {
			RecordProgressListener listener = recordListener.get();
			if (listener != null) {
				listener.onDurationChanged(duration);
			}
		}
	}

	@Override
	public void onAmplitude(double amplitude) {
		if (recordListener != null) {
			RecordProgressListener listener = recordListener.get();
			if (listener != null) {
				listener.onAmplitude(amplitude);
			}
		}
	}



	/** SensorEventListener */
	@Override
	public void onSensorChanged(SensorEvent event) {
		Logger.i(logTag, "onSensorChanged");
		// Sensor events are acted on only while a clip is actually playing.
		if (mediaPlayer != null) {
			Logger.i(logTag, "onSensorChanged mPlayer:" + mediaPlayer.isPlaying());
			if (mediaPlayer.isPlaying()) {
				Boolean isTingLei = Boolean.valueOf(PropertyStore.getInstance(
						QinJianApplication.getInstance2(),
						SessionManager.getInstance().getUid()).getValue(
						"setting_tingtong_type", "false"));
				Logger.i(logTag, "onSensorChanged isCheck:" + isTingLei);
				// When the earpiece setting is on, output is forced to the earpiece and the sensor
				// is switched off until register runs again.
				if (isTingLei) {
					setSpeakerOn(false);
					if (speakerListener != null) {
						speakerListener.onEarpieceChanged(false);
					}
					unregisterSensor();
					sensorRegistered = false;
				} else {
					// In the playing state, a route switch restarts the clip from the beginning
					// and then reports it through onRecordError, with 0 for the speaker and 2 for
					// the earpiece.
					if (event.sensor.getType() == Sensor.TYPE_PROXIMITY
							&& playState == 11) {
						int error = 0;
						// A reading equal to the sensor's maximum range counts as nothing near and
						// picks the speaker; any closer reading picks the earpiece.
						if (event.values[0] == proximitySensor
								.getMaximumRange()) {
							Logger.i(logTag, "onSensorChanged 喇叭");
							setSpeakerOn(true);
							if (speakerListener != null) {
								speakerListener.onEarpieceChanged(true);
							}
							error = 0;
						} else {
							Logger.i(logTag, "onSensorChanged 听筒");
							setSpeakerOn(false);
							if (speakerListener != null) {
								speakerListener.onEarpieceChanged(false);
							}
							error = 2;
						}
						restartPlayback();
						if (listeners.size() > 0) {
							HashSet<RecordResultListener> cloneListener = new HashSet<RecordResultListener>(
									listeners.keySet());
							for (RecordResultListener l : cloneListener) {
								if (l != null) {
									l.onRecordError(soundUrl, error);
								}
							}
						}
					} else {
						// Outside state 11 the route still switches, but the clip is not restarted
						// and listeners are not told.
						if (event.values[0] == proximitySensor.getMaximumRange()) {
							Logger.i(logTag, "onSensorChanged 喇叭");
							setSpeakerOn(true);
							if (speakerListener != null) {
								speakerListener.onEarpieceChanged(true);
							}
						} else {
							Logger.i(logTag, "onSensorChanged 听筒");
							setSpeakerOn(false);
							if (speakerListener != null) {
								speakerListener.onEarpieceChanged(false);
							}
						}
					}
				}
			}
		}
	}

	public void setSpeakerOn(boolean isSpeakerOn) {
		Logger.d(logTag, "setSpeackOn mIsSpeakerOn:" + isSpeakerOn);
		// Updates the stored choice, so a later startPlayback or restart keeps this route.
		speakerOn = isSpeakerOn;
		if (!isSpeakerOn) {
			String model = Build.MODEL;
			String lowModel = model != null ? model.toLowerCase(Locale.getDefault())
					: model;
			// Earpiece output uses the in-call audio mode, except when the lowercased model name
			// is contained in the listed model string.
			if (!"me525".contains(lowModel)) {
				audioManager
						.setMode(AudioManager.MODE_IN_CALL);
			}
			audioManager.setSpeakerphoneOn(false);

		} else {
			// Speaker output goes back to the normal audio mode.
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
	
	public boolean isPlaying() {
		if (mediaPlayer != null) {
			// Asks the MediaPlayer directly rather than the playing field.
			return mediaPlayer.isPlaying();
		} else {
			return false;
		}
	}

	/**
	 * The last non-null path passed to play.
	 */
	public String getSoundPath() {
		return soundPath;
	}

	/**
	 * Seconds left in the current clip, or 0 after stop.
	 */
	public int getDuration(){
		return duration;
	}

	public void setSpeakerListener(SpeakerListener speakerListener) {
		this.speakerListener = speakerListener;
	}

}
