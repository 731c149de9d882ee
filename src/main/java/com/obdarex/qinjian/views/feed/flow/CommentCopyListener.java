/*
 * Copies a comment's text to the clipboard on click and then shows a success toast for 1000 ms.
 * The text is built by the comment view from its current comment, and MentionUtils replaces
 * mentions in it with names.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.MentionUtils;
import com.obdarex.qinjian.views.TipToast;

class CommentCopyListener implements View.OnClickListener {
    final FeedFlowCommentView commentView;

    CommentCopyListener(FeedFlowCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View view) {
        // The clipboard service is looked up through the comment view's context. This means
        // context and comment must already be set on that view before any click arrives.
        ClipboardManager clipboard = (ClipboardManager) commentView.context
                .getApplicationContext().getSystemService(
                        Context.CLIPBOARD_SERVICE);
        // "data" is only the clip's label. Paste targets receive the plain text, after mentions
        // have been replaced.
        clipboard.setPrimaryClip(ClipData.newPlainText("data",
                MentionUtils.replaceMentionsWithNames(commentView.buildContentText(commentView.comment))));
        TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s,
                R.drawable.tips_tanchuang_toast_duigou,
                AppUtils.getResString(R.string.copy_success), 1000);
    }
}
