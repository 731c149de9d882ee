package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * Photo-list bar actions.
 *
 * <p>The right action is a no-op while the host's inactive-group flag is
 * set and the host's bottom-bar listener otherwise. The back action
 * finishes the activity; the center slot is unused.
 */
class PhotoBarActionsFactory extends GroupAlbumPhotoListActicity.BottomActions {
      final GroupAlbumPhotoListActicity activity;

      PhotoBarActionsFactory(GroupAlbumPhotoListActicity activity) {
            // BottomActions is an inner class of the activity, so its constructor needs the
            // activity as the enclosing instance.
            activity.super();
            this.activity = activity;
      }

      @Override
      View.OnClickListener getBackListener() {
            return new FinishClickListener(this);
      }

      @Override
      View.OnClickListener getCenterListener() {
            return null;
      }

      @Override
      View.OnClickListener getRightListener() {
            // The inactive flag is read on each call, so the choice follows the flag's current
            // value.
            return activity.groupInactive
                    ? new DisabledClickListener(this)
                    : activity.bottomClickListener;
      }
}
