/*
 * Forwards a click to the album fragment now on screen. It finds that fragment by matching the
 * pager's current page index against the fragment-to-index map kept by the activity.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.fragment.AlbumBaseFragment;

import java.util.Map;

class AlbumPageClickListener implements View.OnClickListener {
      final AlbumActivity activity;

      AlbumPageClickListener(AlbumActivity activity) {
            this.activity = activity;
      }

      @Override
      public void onClick(View v) {
            // The scan stops at the first match, so only one fragment gets onAddTag, and no
            // fragment does when no index matches.
            for (Map.Entry<AlbumBaseFragment, Integer> entry : activity.fragments.entrySet()) {
                  if (entry.getValue() == activity.viewPager.getCurrentItem()) {
                        AlbumBaseFragment fragment = entry.getKey();
                        fragment.onAddTag();
                        break;
                  }
            }
      }
}
