/*
 * A ViewPager whose swiping can be switched off: while scrollable is false, the default, both
 * touch methods return false without calling the ViewPager versions, so drags neither change pages
 * nor get taken from children.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlideSwitchViewPager extends ViewPager {
	public boolean scrollable = false;

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public SlideSwitchViewPager(Context context) {
		super(context);
	}

	public SlideSwitchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scrollable && super.onTouchEvent(event);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return scrollable && super.onInterceptTouchEvent(event);
	}
}
