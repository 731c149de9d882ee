/*
 * Handles taps in the horizontal image strip by toggling a single selected position, then
 * adjusting the list for items near the screen edges. After each tap, selectedMap holds exactly
 * one entry. Touch on the root layout is disabled while an item is selected and enabled again once
 * it is deselected.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;

import it.sephiroth.android.library.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {

    final ChatModeImageFragment fragment;

    ImageItemClickListener(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
        // The adapter receives the map before it is updated, so it sees the state from before this
        // tap.
        fragment.adapter.setSelection(position, fragment.selectedMap);
        // A second tap on the selected position flips it to false; a tap on any other position
        // moves the selection there.
        if (fragment.selectedMap.containsKey(position) && fragment.selectedMap.get(position)) {
            fragment.selectedMap.clear();
            fragment.selectedMap.put(position, false);
            fragment.rootLayout.setTouchEnabled(true);
        } else {
            fragment.selectedMap.clear();
            fragment.selectedMap.put(position, true);
            fragment.rootLayout.setTouchEnabled(false);
        }
        fragment.adapter.notifyDataSetChanged();
        // scroll the clicked item back into view when it is partly off screen
        if (view.getLeft() > QinJianApplication.getInstance2().getScreenWidth() - view.getWidth()) {
            // The second argument is half the width left beside one image. For example, a 1080 px
            // screen and a 300 px dimension give (1080 - 300) / 2 = 390.
            fragment.listView.f(position, (QinJianApplication.getInstance2().getScreenWidth() - fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.systemalbum_list_img_width)) / 2);
        } else if (view.getRight() < view.getWidth()) {
            fragment.listView.f(position, (QinJianApplication.getInstance2().getScreenWidth() - fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.systemalbum_list_img_width)) / 2);
        }
    }
}
