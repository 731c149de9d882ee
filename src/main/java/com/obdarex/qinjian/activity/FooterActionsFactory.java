package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * Photo-list bar actions in edit mode.
 *
 * <p>The left action exits edit mode; the right slot is a no-op and
 * the center slot is unused.
 */
class FooterActionsFactory extends GroupAlbumPhotoListActicity.BottomActions {
      final GroupAlbumPhotoListActicity activity;

      FooterActionsFactory(GroupAlbumPhotoListActicity activity) {
            // Qualified super call supplies the enclosing activity that BottomActions needs.
            activity.super();
            this.activity = activity;
      }

      @Override
      View.OnClickListener leftAction() {
            // Each call returns a new listener instance.
            return new FooterActionClickListener(this);
      }

      @Override
      View.OnClickListener middleAction() {
            return null;
      }

      @Override
      View.OnClickListener rightAction() {
            // The right slot stays inert in edit mode.
            return new EmptyClickListener(this);
      }
}
