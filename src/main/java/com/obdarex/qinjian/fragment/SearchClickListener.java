package com.obdarex.qinjian.fragment;

import android.view.View;

/**
 * The search icon searches the add screen for the typed song or singer; an empty box goes back to
 * the recommended songs.
 */
class SearchClickListener implements View.OnClickListener {
    final QLoveMusicAddFragment fragment;

    SearchClickListener(QLoveMusicAddFragment fragment) {
        this.fragment = fragment;
    }

    static void search(QLoveMusicAddFragment fragment) {
        fragment.keyword = fragment.searchEdit.getText().toString().trim();
        fragment.hideKeyboard();
        fragment.loadLayout.setVisibility(View.VISIBLE);
        fragment.reload();
    }

    @Override
    public void onClick(View v) {
        search(fragment);
    }
}
