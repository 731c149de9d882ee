package com.obdarex.qinjian.activity;

import android.os.Build;
import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.StatusMusicSearchRecordFragment;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ShapeDrawableFactory;

/**
 * Switches the music screen into search mode. It puts a new search-record fragment, bound to the
 * activity's record callback, into the search content container. It then recolours the title bar,
 * hides the bottom bar, shows the cancel button, and reveals the search field with a rounded
 * background, a hint and left padding.
 */
class MusicSearchOpenListener implements View.OnClickListener {
    private final MusicActivity activity;

    MusicSearchOpenListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.recordFragment = StatusMusicSearchRecordFragment.newInstance(activity.recordCallback);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved; the fragment's simple class name serves as its tag.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.status_music_search_content, activity.recordFragment, activity.recordFragment.getClass().getSimpleName()).commitAllowingStateLoss();

        activity.titleLayout.setBackgroundColor(activity.getResources().getColor(R.color.g9));
        activity.bottomLayout.setVisibility(View.GONE);
        activity.cancelButton.setVisibility(View.VISIBLE);

        // setBackground exists from API 16 (Jelly Bean) on; older versions use
        // setBackgroundDrawable with the same rounded drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.searchEditText.setBackground(ShapeDrawableFactory
                    .createRoundedDrawable(ShapeDrawableFactory.lineWidth, AppUtils.getResColor(R.color.g4),
                            AppUtils.getResColor(R.color.g9), ShapeDrawableFactory.mediumRadius));
        } else {
            activity.searchEditText.setBackgroundDrawable(ShapeDrawableFactory
                    .createRoundedDrawable(ShapeDrawableFactory.lineWidth, AppUtils.getResColor(R.color.g4),
                            AppUtils.getResColor(R.color.g9), ShapeDrawableFactory.mediumRadius));
        }
        activity.searchEditText.setHint(activity.getResources().getString(R.string.publishstatus_music_search_edittext_hint));
        // Only the left padding comes from a dimension resource; the top, right and bottom padding
        // are set to 0.
        activity.searchEditText.setPadding(AppUtils.getDimensionPx(R.dimen.search_icon_padingleft),0,0,0);
        activity.searchLayout.setVisibility(View.VISIBLE);
    }
}
