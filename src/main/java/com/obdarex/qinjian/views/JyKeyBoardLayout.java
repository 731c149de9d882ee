/*
 * Detects the soft keyboard from size changes of this RelativeLayout and reports to one
 * KeyboardListener. onSizeChanged compares the new height with the screen height from
 * QinJianApplication and stores the result in keyboardShown. It then posts a KeyBoardStateTask to
 * run after the current layout pass. onInterceptTouchEvent reads the same flag: when the listener
 * claims a touch while the keyboard is shown, this layout takes the touch and onKeyboardDismissed
 * fires.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.obdarex.qinjian.QinJianApplication;

public class JyKeyBoardLayout extends RelativeLayout{
	
	public JyKeyBoardLayout(Context context) {
		super(context);
	}
	
	public JyKeyBoardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public JyKeyBoardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	KeyboardListener listener;
	/**
	 * Set only by onSizeChanged and starts false, so no touch is taken from the children before
	 * the first large resize.
	 */
	boolean keyboardShown = false;
	
	public interface KeyboardListener{
		public boolean shouldInterceptTouch(MotionEvent ev);
		public void onTouchIntercepted();
		public void onKeyboardOpened();
		public void onKeyboardResized();
		public void onKeyboardDismissed();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// onTouchIntercepted fires whenever the listener claims the touch. The event is taken from
		// the children only when keyboardShown is true; otherwise RelativeLayout handles it as
		// usual.
		if(listener != null && listener.shouldInterceptTouch(ev)){
			listener.onTouchIntercepted();
			if(this.keyboardShown){
				listener.onKeyboardDismissed();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int screenHeight = QinJianApplication.getInstance2().getScreenHeight();
		// Example with a screen height of 1920: a change under 192 px is ignored, and the keyboard
		// counts as shown when the view is more than 480 px shorter than the screen.
		int minVisibleChange = screenHeight / 4;
		int minKeyboardSize = screenHeight / 10;						

		int heightDifference = oldh-h;
		
		// Small height changes are not caused by the soft keyboard
		if(Math.abs(heightDifference) < minKeyboardSize) return;		

		// The check uses the new height against the screen, not the size of the change, so a
		// second large resize while the keyboard is open keeps the flag true.
		if(Math.abs(screenHeight - h) > minVisibleChange){			
			keyboardShown = true;
		}else{
			keyboardShown = false;
		}
		if(this.listener != null){			
			// Posting defers the listener work until after this layout pass. Without a listener no
			// task is posted, so setListener must be called before the resize for it to be
			// reported.
			this.post(new KeyBoardStateTask(this));
		}
	}
	
	public void setListener(KeyboardListener listener){
		this.listener = listener;
	}
}
