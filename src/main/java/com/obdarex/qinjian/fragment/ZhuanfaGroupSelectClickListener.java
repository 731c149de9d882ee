/*
 * Holds the group select fragment, but its onClick body is empty, so a click on its view has no
 * effect.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class ZhuanfaGroupSelectClickListener implements View.OnClickListener {

	final ZhuanfaGroupSelectFragment fragment;

	ZhuanfaGroupSelectClickListener(ZhuanfaGroupSelectFragment zhuanfaGroupSelectFragment) {
		this.fragment = zhuanfaGroupSelectFragment;
	}

	@Override
	public void onClick(View v) {
	}
}
