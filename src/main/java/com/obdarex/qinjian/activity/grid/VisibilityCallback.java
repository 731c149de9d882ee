package com.obdarex.qinjian.activity.grid;

/**
 * Receives a call on each show and on each hide.
 */
public abstract interface VisibilityCallback {

	public abstract void onShow();

	public abstract void onHide();

}
