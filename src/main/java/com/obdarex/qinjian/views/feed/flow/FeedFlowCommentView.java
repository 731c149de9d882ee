/*
 * Renders one comment in a feed row, either as the author name, a colon and the text, or as the
 * author name, the reply label and the reply name, then the colon and the text. bindComment
 * resolves the names through the album and contact lookups, sets the text and hands the plain
 * string to the at-text base through setEntity. onSpanned is the span-listener callback registered
 * in initView. It marks the name ranges with spans that colour them without an underline, and it
 * depends on the name fields that bindComment stored. A long click opens an options dialog with a
 * copy entry.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.JyAtTextView;
import com.obdarex.qinjian.views.OptionsDialog;

public class FeedFlowCommentView extends JyAtTextView implements View.OnLongClickListener, JyAtTextView.SpanListener {
    /**
     * The comment last bound; onSpanned reads its ids, so bindComment must have run first.
     */
    GroupChatMessage comment;
    /**
     * Holds the resolved author display name, not the message body; its length is used as the end
     * of the author span.
     */
    private String contentText;
    private String replyName;
    /**
     * Inserted between the two names in replies; its length offsets where the reply name span
     * starts.
     */
    private final String replyLabel = "回复";

    /**
     * Span that draws a name range in colour c2 with no underline; it is created with the owner id
     * and a user id.
     */
    private class CommentSpan extends ClickableSpan {
        private long replyId;
        private long userId;

        public CommentSpan(long userId, long replyId) {
            this.userId = userId;
            this.replyId = replyId;
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
            textPaint.setColor(FeedFlowCommentView.this.getResources().getColor(R.color.c2));
        }
    }

    public FeedFlowCommentView(Context context) {
        super(context);
    }

    public FeedFlowCommentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FeedFlowCommentView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // Registers this view as its own span listener, so onSpanned receives the text built in
        // bindComment.
        setListener(this);
    }

    public void bindComment(GroupChatMessage groupChatMessage, AlbumProvider albumProvider, EntityFinder entityFinder) {
        // A null message leaves the current text and the stored names unchanged.
        if (groupChatMessage != null) {
            this.comment = groupChatMessage;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String resolveName = resolveName(albumProvider, entityFinder, groupChatMessage.getUid(), groupChatMessage.getNick());
            this.contentText = resolveName;
            // A reply uid below 1 means a plain comment. Otherwise both names are shown, with
            // replyLabel directly after the author name and no separator before it, for example
            // Ann回复Bob: hi.
            if (groupChatMessage.getReplyUid() < 1) {
                spannableStringBuilder.append(resolveName + ": ");
                spannableStringBuilder.append(buildContentText(groupChatMessage));
            } else {
                this.replyName = resolveName(albumProvider, entityFinder, groupChatMessage.getReplyUid(), groupChatMessage.getReplyNick());
                spannableStringBuilder.append(this.contentText);
                spannableStringBuilder.append(this.replyLabel);
                spannableStringBuilder.append(this.replyName + ": ");
                spannableStringBuilder.append(buildContentText(groupChatMessage));
            }
            setOnLongClickListener(this);
            setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            // The plain string is also passed to the base view, alongside the spannable text.
            setEntity(groupChatMessage, spannableStringBuilder.toString());
        }
    }

    /**
     * Type 1 shows the message text itself. Types 2 to 5 show fixed placeholders for a picture, a
     * sticker, a voice message and a tag. Any other type shows an empty string.
     */
    String buildContentText(GroupChatMessage groupChatMessage) {
        switch (groupChatMessage.getMsgType()) {
            case 1:
                return groupChatMessage.getContent();
            case 2:
                return "发了一张[图片]";
            case 3:
                return "发了一个[表情]";
            case 4:
                return "发了一条[语音]";
            case 5:
                return "贴了一个[标签]";
            default:
                return "";
        }
    }

    /**
     * For the signed-in user it first tries displayNameOf with the album and contact, then falls
     * back to the nick-based lookup; other users go straight to the nick-based lookup. A missing
     * contact is replaced by an empty Contact so the helpers get a non-null value. An empty result
     * becomes the localized unknown-user string.
     */
    private String resolveName(AlbumProvider albumProvider, EntityFinder entityFinder, long uid, String nick) {
        String displayName;
        Group album = albumProvider.getAlbum();
        Contact contact = entityFinder.findById(uid);
        if (contact == null) {
            contact = new Contact();
        }
        if (SessionManager.getInstance().getUid() == uid) {
            displayName = MessageTextUtils.displayNameOf(album, contact);
            if (TextUtils.isEmpty(displayName)) {
                displayName = MessageTextUtils.displayNameOrFallback(nick, album, contact);
            }
        } else {
            displayName = MessageTextUtils.displayNameOrFallback(nick, album, contact);
        }
        return TextUtils.isEmpty(displayName) ? AppUtils.getLocalizedString(R.string.status_history_user_unknow) : displayName;
    }

    @Override
    public void onSpanned(SpannableString spannableString, CharSequence charSequence) {
        // The author span runs from 0 to the author name's length. In replies a second span covers
        // the reply name, which starts after the author name plus the label; for example, author
        // Ann and a 2-character label put Bob at 5..8.
        if (this.comment.getReplyUid() < 1) {
            spannableString.setSpan(new CommentSpan(this.comment.getOwnerId(), this.comment.getUid()), 0, this.contentText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new CommentSpan(this.comment.getOwnerId(), this.comment.getUid()), 0, this.contentText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CommentSpan(this.comment.getOwnerId(), this.comment.getReplyUid()), String.valueOf(this.replyLabel).length() + this.contentText.length(), String.valueOf(this.replyLabel).length() + this.contentText.length() + this.replyName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // A further span covers the author name again when text follows it. If the whole string is
        // only the name, it covers all but the last character.
        if (this.contentText.length() < spannableString.length()) {
            spannableString.setSpan(new CommentSpan(this.comment.getOwnerId(), this.comment.getUid()), 0, this.contentText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new CommentSpan(this.comment.getOwnerId(), this.comment.getUid()), 0, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Builds an options dialog with the copy string as its first entry and CommentCopyListener
     * bound to this view. The dialog is placed at the top of the window, centred horizontally, at
     * the view's on-screen y.
     */
    @Override
    public boolean onLongClick(View view) {
        view.getParent();
        String resString = AppUtils.getResString(R.string.dialog_chatmenu_fuzhi);
        OptionsDialog optionsDialog = new OptionsDialog(this.context, resString, new CommentCopyListener(this), null, null, null, null, null, null);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        Window window = optionsDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        attributes.y = y;
        window.setAttributes(attributes);
        optionsDialog.show();
        // Returning true marks the long press as handled, so no click is reported after it.
        return true;
    }
}
