/*
 * A click that the fragment's isDoubleClick check does not flag as a repeat finishes the host
 * without setting a result.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class ZhuanfaBackClickListener implements View.OnClickListener {

	final ZhuanfaGroupSelectFragment fragment;

	ZhuanfaBackClickListener(ZhuanfaGroupSelectFragment zhuanfaGroupSelectFragment) {
		this.fragment = zhuanfaGroupSelectFragment;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.isDoubleClick(v)) {
			fragment.host.finish();
		}
	}
}
