package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * On a click that is not a repeat and with at least one selected id, returns the selection to the
 * host. Each id goes into gids as a string, and its name goes into names when selectedNames holds
 * it. Both lists are set on the RESULT_OK intent before the host finishes.
 */
class ZhuanfaConfirmClickListener implements View.OnClickListener {

	final ZhuanfaGroupSelectFragment fragment;

	ZhuanfaConfirmClickListener(ZhuanfaGroupSelectFragment zhuanfaGroupSelectFragment) {
		this.fragment = zhuanfaGroupSelectFragment;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.isDoubleClick(v) && fragment.selectedIds != null && fragment.selectedIds.size() > 0) {
			ArrayList<String> selectGids = new ArrayList();
			ArrayList<String> selectNames = new ArrayList();
			for (Long gid : fragment.selectedIds) {
				selectGids.add(String.valueOf(gid));
				// An id without a name adds nothing to names, so names can be shorter than gids
				// and the two lists need not line up by index.
				if (fragment.selectedNames.indexOfKey(gid) >= 0) {
					selectNames.add(fragment.selectedNames.get(gid.longValue()));
				}
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("gids", selectGids);
			intent.putStringArrayListExtra("names", selectNames);
			fragment.host.setResult(Activity.RESULT_OK, intent);
			fragment.host.finish();
		}
	}
}
