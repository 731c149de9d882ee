/*
 * Draws a vertical strip of the 27 entries in LETTERS and turns touches on it into letter
 * selections. onDraw and dispatchTouchEvent both split the view height into LETTERS.length equal
 * slots and share currentIndex: touch handling sets it, and onDraw highlights the letter at that
 * index. While a finger is down, the strip shows the sidebar_background drawable, and each move
 * into a new valid slot is reported to the listener and shown in the optional hint TextView.
 * Lifting the finger clears the background, the highlight and the hint.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.FontLoader;

public class SideBar extends View {
	
	/**
	 * Receives the letter string of the slot under the finger, once each time that slot changes.
	 */
	public static interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
	
	/**
	 * Drawing and hit testing both divide the height by this array's length, so changing the
	 * entries changes both the layout and which letter a touch maps to.
	 */
	public static String[] LETTERS = new String[] { "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint();

	private TextView hintView;
	/**
	 * Index into LETTERS of the highlighted letter; -1 means none, which is the value restored on
	 * ACTION_UP.
	 */
	private int currentIndex = -1;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);
	}
	
	/**
	 * The hint view gets the FontLoader typeface when one is available, matching the letters drawn
	 * in onDraw.
	 */
	public void setHintView(TextView hintView) {
	    this.hintView = hintView;
	    if(FontLoader.getTypeface() != null) {
	        this.hintView.setTypeface(FontLoader.getTypeface());
	    }
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: a height of 540 gives 540 / 27 = 20 px per slot, and any leftover
		// pixels at the bottom get no letter.
		int singleHeight = height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(Color.rgb(33, 65, 98));
			if(FontLoader.getTypeface() != null) {
			    paint.setTypeface(FontLoader.getTypeface());
			}
			paint.setAntiAlias(true);
			paint.setTextSize(20);
			if (i == currentIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// The text baseline sits at the bottom of slot i, so with 20 px slots 'A' is drawn at
			// y = 20 and 'B' at y = 40.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// Clears the color, typeface and fake bold so the highlight does not carry over to the
			// next letter; this is also why every setting is applied again on each pass.
			paint.reset();
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldIndex = currentIndex;
		final OnTouchingLetterChangedListener listener = this.listener;
		// y is a float, so this is float division then truncation toward zero: y = 95 on a 540 px
		// view gives 95 / 540 * 27 = 4.75, so index 4 ('E'). A y just above the top also truncates
		// to 0, while values of 27 or more are rejected by the range check below.
		final int index = (int) (y / getHeight() * LETTERS.length);

		switch (action) {
			case MotionEvent.ACTION_UP:
				setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				currentIndex = -1;
				invalidate();
				if (hintView != null) {
					hintView.setVisibility(View.INVISIBLE);
				}
				break;

			default:
				setBackgroundResource(R.drawable.sidebar_background);
				// The listener and hint are updated only when the slot changes, so dragging within
				// one letter fires a single callback.
				if (oldIndex != index) {
					if (index >= 0 && index < LETTERS.length) {
						if (listener != null) {
							listener.onTouchingLetterChanged(LETTERS[index]);
						}
						if (hintView != null) {
							hintView.setText(LETTERS[index]);
							hintView.setVisibility(View.VISIBLE);
						}
						currentIndex = index;
						invalidate();
					}
				}
				break;
		}
		// Consuming every event keeps the rest of the gesture, including the final ACTION_UP,
		// coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

}
