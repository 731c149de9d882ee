/*
 * Closes the group profile activity on click unless isQuickClick flags the tap as a repeat of a
 * recent one.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {
            final GroupProfileActivity activity;

            ProfileClickListener(GroupProfileActivity activity) {
                  this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                  if (!activity.isQuickClick(v)) {
                        activity.finish();
                  }
            }
      }
