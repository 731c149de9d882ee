/*
 * Supplies empty tag and control-visibility hooks that album page fragments override.
 */
package com.obdarex.qinjian.fragment;

public class AlbumBaseFragment extends QinJianBaseFragment {
	public void onAddTag() {
	}

	public void setControlsVisible(boolean visible) {
	}

}
