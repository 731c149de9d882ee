/*
 * Closes the group notice activity when the attached view is clicked.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class NoticeFinishClickListener implements View.OnClickListener {
            final GroupNoticActivity activity;

            NoticeFinishClickListener(GroupNoticActivity activity) {
                  this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                  activity.finish();
            }
      }
