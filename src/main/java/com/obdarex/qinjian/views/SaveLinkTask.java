/*
 * Builds a feed comment of message type 2 from parsed content and asks FeedCommands to add it,
 * filling in the layout's feed id, target group, reply uid, at-uids and timestamp along with the
 * signed-in uid.
 */
package com.obdarex.qinjian.views;

import android.text.TextUtils;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.util.LinkParser;

class SaveLinkTask implements Runnable {
    final CustomFeedDetailModeLayout layout;
    final String content;
    
    SaveLinkTask(CustomFeedDetailModeLayout layout, String content) {
        this.layout = layout;
        this.content = content;
    }
    
    @Override
    public void run() {
        String[] result = LinkParser.prepareImageUploadPaths(content);
        // The comment is sent only when the parser returns exactly three parts with an empty third
        // one and the feed id is positive. Otherwise the task does nothing. Part 0 becomes the
        // content and part 1 the image size.
        if (result != null && result.length == 3 && TextUtils.isEmpty(result[2])
                && layout.feedId > 0L) {
            GroupChatMessage feedDetailCommentVo = new GroupChatMessage();
            feedDetailCommentVo.setUid(SessionManager.getInstance().getUid());
            feedDetailCommentVo.setNewsId(layout.feedId);
            feedDetailCommentVo.setGroupId(layout.targetId);
            feedDetailCommentVo.setMsgType(2);
            feedDetailCommentVo.setContent(result[0]);
            feedDetailCommentVo.setImgSize(result[1]);
            feedDetailCommentVo.setReplyUid(layout.replyToId);
            feedDetailCommentVo.setAtUids(layout.sourceExtra);
            feedDetailCommentVo.setTime(layout.timestamp);
            FeedCommands.requestFeedCommentAdd(feedDetailCommentVo);
        }
    }
}
