/*
 * Turns off finger paging while isSwipeEnabled is false, which is the default and has no setter
 * here. The pager then neither intercepts nor handles touches, so pages can only be changed in
 * code.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LoginViewPager extends ViewPager {

	private boolean isSwipeEnabled = false;

	public LoginViewPager(Context context) {
		super(context);
	}

	public LoginViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false leaves the event unconsumed, so the rest of that gesture is not
		// delivered to this view.
		if (!isSwipeEnabled)
			return false;
		return super.onTouchEvent(ev);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (isSwipeEnabled) {
			return;
		}
		super.scrollTo(x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isSwipeEnabled) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
