/*
 * Shows an elapsed session time as text, holding it in seconds and formatting it through
 * TimeUtils.formatDuration in milliseconds. start sets running and posts message 5050 to the
 * SessionTimeHandler one second later, and stopTiming clears running and removes pending 5050
 * messages.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.obdarex.qinjian.util.TimeUtils;

public class JyCustomSessionTimeTextView extends JyCustomTextView {

	private boolean running;
	int elapsedSeconds = 0;
	Handler timerHandler = new SessionTimeHandler(this);

	public JyCustomSessionTimeTextView(Context context) {
		super(context);
		reset();
	}

	public JyCustomSessionTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		reset();
	}

	public JyCustomSessionTimeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		reset();
	}

	private void reset() {
		elapsedSeconds = 0;
		updateText();
	}

	final void updateText() {
		setText(TimeUtils.formatDuration(elapsedSeconds * 1000));
	}

	public void start() {
		running = true;
		timerHandler.sendEmptyMessageDelayed(5050,
				1000);
	}

	public void stopTiming() {
		running = false;
		timerHandler.removeMessages(5050);
	}

	public void setStartTimestamp(int timestamp) {
		if (0 != timestamp) {
			// The timestamp is in seconds since the epoch, e.g. a current time of 1000100 s and a
			// timestamp of 1000000 give 100 s.
			elapsedSeconds = (int) (System.currentTimeMillis() / 1000 - timestamp);
			updateText();
		}
	}

}
