/*
 * Records microphone audio to an AMR-NB file at 8000 Hz, capped at one minute, and reports
 * progress to a RecordProgressListener. Starting builds and starts a MediaRecorder, then schedules
 * messages on a main-looper RecorderHandler: the cap, a 100 ms empty-file check, a one-second
 * duration poll and a 100 ms amplitude poll. Stopping tears all of that down and reports either a
 * finish or a numbered error. The recorder and output path are static fields shared with the
 * handler and across instances. A phone call, a MediaRecorder error or the cap can also end a
 * recording.
 */
package com.obdarex.qinjian.audio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.core.log.Logger;

class AudioRecorder implements MediaRecorder.OnErrorListener {
    private static final String TAG = AudioRecorder.class.getSimpleName();

    static final int MSG_STOP_RECORDING = 1;
    static final int MSG_RECORDING_TIME_CHECK = 2;
    static final int MSG_AMPLITUDE_POLL = 3;
    static final int MSG_DURATION_POLL = 4;

    /**
     * Package-visible and static so RecorderHandler can read it. It is non-null from creation
     * until a failure path or innerStopRecording releases it, and isRecording reports exactly
     * that.
     */
    static MediaRecorder recorder = null;
    static String outputPath = null;

    /**
     * getMaxAmplitude is divided by this before the log scale; at 1 the raw value is used.
     */
    private int amplitudeDivisor = 1;
    /**
     * Monotonic start time in milliseconds taken from System.nanoTime, so changes to the wall
     * clock don't skew durations.
     */
    private static long startTimeMillis = 0L;
    private final PhoneStateListener callStateListener = new CallStateListener(this);
    private PowerManager.WakeLock wakeLock;

    @SuppressLint("HandlerLeak")
    private Handler handler = new RecorderHandler(this, Looper.getMainLooper());
    private RecordProgressListener listener;
    private TelephonyManager telephonyManager;

    // Lets the call state listener and the handler stop the recording
    static void requestStop(AudioRecorder audioRecorder, int error) {
        audioRecorder.innerStopRecording(error);
    }

    public AudioRecorder(RecordProgressListener pRecordListener) {
        // The field is static, so this clears the reference shared by every instance.
        recorder = null;
        listener = pRecordListener;
    }

    /**
     * Once registered, any call state other than idle makes CallStateListener end the recording as
     * a normal finish.
     */
    public void listenForCalls() {
        telephonyManager = ((TelephonyManager) QinJianApplication.getInstance2()
                .getSystemService(Context.TELEPHONY_SERVICE));
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * An exception thrown while configuring is caught here, the half-built recorder is released
     * and error 1 is reported. Failures of prepare and start are handled inside and never reach
     * this catch.
     */
    public void startRecording(String pathname) {
        try {
            innerStartRecording(pathname);
        } catch (Exception e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            notifyError(1);
        }
    }

    public void stopRecording() {
        innerStopRecording(0);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private void innerStartRecording(String outputPath) {
        // Focus is requested before the already-recording check, so a repeated call still requests
        // it and then returns without starting a second recording.
        AudioFocusHelper.setAudioFocus(true);
        if (recorder != null) {
            return;
        }
        recorder = new MediaRecorder();
        this.outputPath = outputPath;
        // MediaRecorder needs the source, then the output format, then the encoder and output
        // file, all before prepare; any other order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setAudioSamplingRate(8000);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(outputPath);
        recorder.setOnErrorListener(this);
        try {
            recorder.prepare();
        } catch (Exception e) {
            // The error goes out before the release, so the listener hears about it while the
            // recorder field is still non-null.
            notifyError(1);
            recorder.reset();
            recorder.release();
            recorder = null;
            return;
        }

        try {
            recorder.start();
        } catch (RuntimeException e) {
            {
                AudioManager audioManager = (AudioManager) QinJianApplication.getInstance2()
                        .getSystemService(Context.AUDIO_SERVICE);
                // A start failure while the phone is in call mode is reported as error 3; any
                // other start failure is reported as error 1.
                boolean isInCall = audioManager.getMode() == AudioManager.MODE_IN_CALL;

                if (isInCall) {
                    notifyError(3);
                } else {
                    notifyError(1);
                }
            }

            recorder.reset();
            recorder.release();
            recorder = null;
            return;
        }

        startTimeMillis = System.nanoTime() / 1000000L;

        // Removing first leaves a single pending cap. When it fires, the handler stops with 0,
        // which counts as a normal finish.
        handler.removeMessages(MSG_STOP_RECORDING);
        // 1分钟时长
        handler.sendEmptyMessageDelayed(MSG_STOP_RECORDING, 60 * 1000);

        handler.removeMessages(MSG_RECORDING_TIME_CHECK);
        // After 100 ms the handler stops with error 4 if the output file exists but is still zero
        // bytes.
        handler.sendEmptyMessageDelayed(MSG_RECORDING_TIME_CHECK, 100);

        // The listener hears of the start before any poll fires. The first duration update comes
        // after 1 s and the first amplitude after 100 ms.
        notifyRecordingStarted();
        scheduleDurationUpdate();
        scheduleAmplitudePoll();
        acquireWakeLock();
        Logger.i(TAG, "innerStartRecording : " + outputPath);
    }

    /**
     * Error 0 means a normal finish. The listener is notified after teardown, so a stop it asks
     * for from the callback (the one-minute cap's) finds no recording left to stop.
     */
    private void innerStopRecording(int error) {
        // The wake lock and both polls are cleared even when nothing is recording, before the null
        // check returns.
        releaseWakeLock();
        cancelAmplitudePoll();
        cancelDurationUpdate();
        if (recorder != null) {
            try {
                // stop throws when no audio was captured. The exception is swallowed so that
                // release still runs.
                recorder.stop();
            } catch (RuntimeException e) {
            }
            recorder.release();
            recorder = null;

            handler.removeMessages(MSG_STOP_RECORDING);
            handler.removeMessages(MSG_RECORDING_TIME_CHECK);
            Logger.i(TAG, "innerStopRecording : " + error);
        } else {
            return;
        }

        if (error != 0) {
            notifyError(error);
        } else {
            notifyRecordFinished();
        }
    }

    private void acquireWakeLock() {
        // Releasing first means a second start never leaves an earlier lock held.
        releaseWakeLock();
        wakeLock = ((PowerManager) QinJianApplication.getInstance2().getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void scheduleAmplitudePoll() {
        handler.sendEmptyMessageDelayed(MSG_AMPLITUDE_POLL, 100);
    }

    private void cancelAmplitudePoll() {
        handler.removeMessages(MSG_AMPLITUDE_POLL);
    }

    private void scheduleDurationUpdate() {
        handler.sendEmptyMessageDelayed(MSG_DURATION_POLL, 1000);
    }

    private void cancelDurationUpdate() {
        handler.removeMessages(MSG_DURATION_POLL);
    }

    final void notifyDurationUpdated() {
        if (recorder != null && listener != null) {
            long millis = System.nanoTime() / 1000000L - startTimeMillis;
            Logger.d(TAG, "notifyRecordTimeUpdated duration:" + millis);
            // Whole seconds, rounded down and capped at 60; for example, 2300 ms gives 2.
            long duration = millis / 1000;
            if (duration > 60) {
                duration = 60;
            }

            listener.onDurationChanged(duration);
        }
        // Reschedules every second even when nothing was reported. Only cancelDurationUpdate in
        // innerStopRecording ends the loop.
        scheduleDurationUpdate();
    }

    private void notifyRecordingStarted() {
        if (listener != null) {
            listener.onRecordStarted();
        }
    }

    private void notifyError(int error) {
        AudioFocusHelper.setAudioFocus(false);
        if (listener != null) {
            listener.onRecordError(outputPath, error);
        }
    }

    private void notifyRecordFinished() {
        AudioFocusHelper.setAudioFocus(false);
        if (listener != null) {
            long millis = System.nanoTime() / 1000000L - startTimeMillis;
            Logger.d(TAG, "notifyRecordFinished duration:" + millis);

            // Anything under one second is reported as error 2 instead of a finish. With no
            // listener, neither is sent.
            if (millis < 1000) {
                notifyError(2);
            } else {
                // Partial seconds round up: 2300 ms gives 2 + 1 = 3, while 2000 ms gives 2. The
                // result is capped at 60.
                long duration = millis / 1000 + (millis % 1000 == 0 ? 0 : 1);
                if (duration > 60) {
                    duration = 60;
                }

                listener.onRecordFinished(outputPath, duration);
            }
        }
    }

    final void notifyAmplitude() {
        double amp = 0.0;
        if (recorder != null && listener != null) {
            // getMaxAmplitude returns the peak since its last call, so each poll covers roughly
            // the past 100 ms. 20·log10 maps 1000 to 60 and 32767 to about 90.3; values of 1 or
            // less become 0.
            amp = (double) recorder.getMaxAmplitude() / amplitudeDivisor;
            if (amp > 1.0) {
                amp = 20.0 * Math.log10(amp);
            } else {
                amp = 0.0;
            }
            listener.onAmplitude(amp);
            // Unlike the duration poll, this loop stops rescheduling itself once the recorder or
            // the listener is null.
            scheduleAmplitudePoll();
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        innerStopRecording(3);
    }

}
