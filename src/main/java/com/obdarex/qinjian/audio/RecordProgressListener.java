/*
 * Callbacks from AudioRecorder: start, finish with path and whole seconds, per-second duration,
 * log-scaled amplitude and error codes.
 */
package com.obdarex.qinjian.audio;

public interface RecordProgressListener {
	public void onRecordStarted();

	public void onRecordFinished(String path, long duration);

	public void onDurationChanged(long durationSeconds);

	public void onAmplitude(double amplitude);

	public void onRecordError(String path, int error);
}
