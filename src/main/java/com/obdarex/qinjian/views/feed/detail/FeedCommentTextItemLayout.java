/*
 * Binds a text comment into a row showing avatar, name line, time and content. When the comment
 * replies to a user id above 0, the name line becomes "name + reply text + reply name", with only
 * the middle part coloured. Content is rendered as stored when the file store has a reminder for
 * the owner; otherwise mentions are first replaced with names. Taps on the avatar open the
 * poster's group profile only under that same reminder check.
 */
package com.obdarex.qinjian.views.feed.detail;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.GroupUserInfoActivity;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.util.MentionUtils;
import com.obdarex.qinjian.views.JyAtTextView;
import com.obdarex.qinjian.views.RoundedImageView;
import com.obdarex.qinjian.views.feed.flow.FeedFlowBaseItemLayout;

/**
 * 评论样式<br/>
 * 	--显示内容: 发表人头像, 发表人名称, 发表时间, 评论内容 <br/>
 */
public class FeedCommentTextItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener {
    protected long userId, itemId;
    /** 发表评论的人的头像 */
    private RoundedImageView avatarView;
    /** 发表评论的人的名称 */
    private TextView nameView;
    /** 发表评论的时间 */
    private TextView timeView;
    /** 评论内容 */
    private JyAtTextView contentView;

    public FeedCommentTextItemLayout(Context context) {
        super(context);
    }

    public FeedCommentTextItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCommentTextItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (RoundedImageView) findViewById(R.id.feedcomment_text_avatar);
        nameView = (TextView) findViewById(R.id.feedcomment_text_name);
        timeView = (TextView) findViewById(R.id.feedcomment_text_time);
        contentView = (JyAtTextView) findViewById(R.id.feedcomment_text_content);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        avatarView.setOnClickListener(this);
        // Taps on the content are turned off, so only the avatar responds to clicks in this row.
        contentView.setClickEnabled(false);
    }

    @Override
    protected void bindData() {
        GroupChatMessage comment = (GroupChatMessage) feedItem;
        userId = comment.getUid();
        itemId = comment.getOwnerId();
        long replyUid = comment.getReplyUid();
        Group group = infoProvider.getAlbum();
        Contact user = userCache.findById(userId);
        // A missing cache entry is replaced by an empty Contact so the name and avatar helpers get
        // a non-null user.
        if (user == null) {
            user = new Contact();
        }

        ImageHelper.displayAvatar(MessageTextUtils.nameWithRemarkFallback(comment.getAvatar(), user, user.getDetail()),
                R.drawable.button_niming_n_s, avatarView);
        String name = MessageTextUtils.displayNameOrFallback(comment.getNick(), group, user);
        if (TextUtils.isEmpty(name)) {
            name = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
        }
        final long ANONYMOUS_UID = 0;
        // Only a positive reply uid switches to the reply format; 0 or a negative value shows the
        // plain name.
        if (ANONYMOUS_UID < replyUid) {
            String replyName;
            // The user variable is reused for the reply target, which is safe because the poster's
            // avatar and name were already resolved above.
            user = userCache.findById(replyUid);
            if (user == null) {
                user = new Contact();
            }
            replyName = MessageTextUtils.displayNameOrFallback(comment.getReplyNick(), group, user);
            if (TextUtils.isEmpty(replyName)) {
                replyName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
            }
            String replyString = context.getResources().getString(R.string.feeddetail_comment_reply);
            String fullText = name + replyString + replyName;
            SpannableStringBuilder nameBuilder = new SpannableStringBuilder(fullText);
            // The span covers only the reply connector. For example, name "Li" (2 chars) and a
            // connector of 7 chars colour characters 2 to 9, and both names keep the default
            // colour.
            nameBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.g2)), name.length(),
                    (name + replyString).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            nameView.setText(nameBuilder);
        }else{
            nameView.setText(name);
        }
        timeView.setText(DateUtils.formatTime(comment.getTime()));

        // The content rendering depends on whether the file store holds a reminder for the
        // comment's owner.
        if (SingletonManager.getInstance().getFileStore().containsReminder(comment.getOwnerId())){
            contentView.renderText(comment.getContent());
        }else {
            contentView.renderText(MentionUtils.replaceMentionsWithNames(comment.getContent()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.feedcomment_text_avatar:
            if(SingletonManager.getInstance().getFileStore().containsReminder(itemId)) {
                GroupChatMessage comment = (GroupChatMessage) feedItem;
                GroupUserInfoActivity.startWithInfo(context, userId, itemId, feedItem.getUrl(),
                        comment.getNick(), comment.getAvatar(), comment.getUserEnterGroupTime());
            }
            break;
        }
    }
}
