/*
 * Copies the group profile text to the clipboard as plain text, with mentions replaced by names
 * through MentionUtils. It then shows a confirmation toast through TipToast with the copy_success
 * string.
 */
package com.obdarex.qinjian.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.MentionUtils;
import com.obdarex.qinjian.views.TipToast;

class CopyClickListener implements View.OnClickListener {
            final GroupProfileActivity activity;

            CopyClickListener(GroupProfileActivity activity) {
                  this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                  ClipboardManager clipboardManager = (ClipboardManager) activity.getApplicationContext()
                      .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                  // "data" is only the clip's label; the copied content is the converted profile
                  // text.
                  clipboardManager.setPrimaryClip(ClipData.newPlainText("data",
                      MentionUtils.replaceMentionsWithNames(activity.profileText.getText().toString())));
                  TipToast.getInstance()
                      .show(R.drawable.adaptive_tanchuang_n_s, R.drawable.tips_tanchuang_toast_duigou,
                          AppUtils.getResString(R.string.copy_success), 1000);
            }
      }
