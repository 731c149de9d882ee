/*
 * Binds a voice comment into a row showing avatar, name, time, a duration label and a bubble whose
 * width grows with the sound length. The bubble's tag holds the playback status code.
 * SoundControlClickListener reads that code to start, pause or resume the shared SoundPlayer, and
 * onRecordFinished rewrites it from player callbacks that match this comment's sound path.
 * FeedCommentSoundHandler maps the same codes onto cancelAnimation and endAnimation.
 */
package com.obdarex.qinjian.views.feed.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.GroupUserInfoActivity;
import com.obdarex.qinjian.audio.RecordResultListener;
import com.obdarex.qinjian.audio.SoundPlayer;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.views.RoundedImageView;
import com.obdarex.qinjian.views.feed.flow.FeedFlowBaseItemLayout;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 评论样式<br/>
 * 	--显示内容: 发表人头像, 发表人名称, 发表时间, 评论内容 <br/>
 */
public class FeedCommentSoundItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener, RecordResultListener {
    /**
     * Taken from the comment in bindData for the avatar click; 0 until bound.
     */
    protected long userId, itemId;
    /** 发表评论的人的头像 */
    private RoundedImageView avatarView;
    /** 发表评论的人的名称 */
    private TextView nameView;
    /** 发表评论的时间 */
    private TextView timeView;

    private RelativeLayout bubbleLayout;
    /** 播放录音的图标 */
    private ImageView playIcon;
    /** 录音时常 */
    private TextView durationView;

    /**
     * Hidden by both cancelAnimation and endAnimation.
     */
    private ImageView bgView;
    /**
     * Null-checked before cancel or end, so those methods work whether or not an animation was
     * created.
     */
    private ValueAnimator animator;
    private int bubbleWidth;
    private int layoutHeight;
    /**
     * Null until the first bind, which is why the click listener and player callbacks check it
     * before use.
     */
    private GroupChatMessage comment;
    /**
     * Holds this row so that messages can reach its animation methods.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new FeedCommentSoundHandler(this);


    public FeedCommentSoundItemLayout(Context context) {
        super(context);
    }

    public FeedCommentSoundItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCommentSoundItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (RoundedImageView) findViewById(R.id.feedcomment_sound_avatar);
        nameView = (TextView) findViewById(R.id.feedcomment_sound_name);
        timeView = (TextView) findViewById(R.id.feedcomment_sound_time);

        avatarView.setOnClickListener(this);

        bubbleLayout = (RelativeLayout) findViewById(R.id.feedcomment_sound_layout);
        playIcon = (ImageView) findViewById(R.id.feedcomment_sound_img);
        durationView = (TextView) findViewById(R.id.feedcomment_sound_length);
        bgView = (ImageView) findViewById(R.id.feedcomment_sound_bg);

        // Read once after inflation rather than on each bind.
        layoutHeight = AppUtils.getDimensionPx(R.dimen.feedcomment_sound_layout_height);
    }

    @Override
    protected void bindData() {
        comment = (GroupChatMessage) feedItem;
        userId = comment.getUid();
        itemId = comment.getOwnerId();

        Group group = infoProvider.getAlbum();
        Contact user = userCache.findById(userId);
        if (user == null) {
            user = new Contact();
        }

        ImageHelper.displayAvatar(MessageTextUtils.nameWithRemarkFallback(comment.getAvatar(), user, user.getDetail()),
                R.drawable.button_niming_n_s, avatarView);
        String name = MessageTextUtils.displayNameOrFallback(comment.getNick(), group, user);
        if (TextUtils.isEmpty(name)) {
            name = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
        }
        nameView.setText(name);
        timeView.setText(DateUtils.formatTime(comment.getTime()));

        // Both calls read the comment set at the top of this method, so they must run after it.
        setupPlayer();
        updateBubbleWidth();
    }

    private void setupPlayer() {
        // The tag is reset to 10 on every bind, so the first tap on a reused row starts playback
        // instead of acting on a previous comment's status; it is 11 while this comment plays.
        bubbleLayout.setOnClickListener(new SoundControlClickListener());
        bubbleLayout.setTag(10);

        long length = comment.getSoundLen();
        // Durations below one second display as 1; for example, a sound length of 0 shows 1".
        if (length < 1) {
            length = 1;
        }
        durationView.setText(length + "\"");

        // Registered on each bind so this row receives player callbacks; onRecordFinished filters
        // out those for other comments.
        SoundPlayer.getInstance().addListener(this);
        SoundPlayer.getInstance().setHeadsetMode(true);

        // When the player is already on this comment's sound, the tag is set to 11 so the next tap
        // pauses instead of restarting.
        if (SoundPlayer.getInstance().isPlaying() && TextUtils.equals(SoundPlayer.getInstance().getSoundPath(), comment.getDisplayContent())) {
            bubbleLayout.setTag(11);
            onPlayProgress(SoundPlayer.getInstance().getDuration(), comment.getSoundLen());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.feedcomment_sound_avatar:
            if(SingletonManager.getInstance().getFileStore().containsReminder(itemId)) {
                GroupChatMessage comment = (GroupChatMessage) feedItem;
                GroupUserInfoActivity.startWithInfo(context, userId, itemId, feedItem.getUrl(),
                        comment.getNick(), comment.getAvatar(), comment.getUserEnterGroupTime());
            }
            break;
        }
    }

    /** 按气泡上记录的播放状态开始、暂停或继续播放 */
    private class SoundControlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is an Integer set by setupPlayer or onRecordFinished and is unboxed here.
            // Status 9 and any code not listed do nothing on tap.
            switch ((int) v.getTag()) {
                case 10:
                case 13:
                    if (comment != null) {
                        SoundPlayer.getInstance().play(comment.getDisplayContent(), true);
                    }
                    break;

                case 11:
                    SoundPlayer.getInstance().pause();
                    break;

                case 12:
                    // Progress is refreshed from the player's current position before playback
                    // resumes.
                    int progress = SoundPlayer.getInstance().getDuration();
                    onPlayProgress(progress, comment.getSoundLen());
                    SoundPlayer.getInstance().resume();
                    break;
            }
        }
    }

    protected void updateBubbleWidth() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bubbleLayout.getLayoutParams();
        // Integer division gives one width step per full five seconds: a length of 12 adds 2 steps
        // to the base width, and a length of 4 adds none.
        int len = comment.getSoundLen() / 5;
        bubbleWidth = AppUtils.getDimensionPx(R.dimen.chat_sound_width_base) + len * AppUtils.getDimensionPx(R.dimen.chat_sound_width_step);
        lp.width = bubbleWidth;
        bubbleLayout.setLayoutParams(lp);
    }

    private void onPlayProgress(long elapsed, long total) {
    }

    @Override
    public void onRecordFinished(String filePath, int status, long length) {
        if (comment == null) {
            return;
        }

        // The player is shared across rows, so callbacks for any other sound path are ignored.
        if (!TextUtils.equals(filePath, comment.getDisplayContent())) {
            return;
        }

        // The status is stored before the switch, so the next tap on the bubble acts on the new
        // state.
        bubbleLayout.setTag(status);
        switch (status) {
            case 9:
                onPlayProgress(comment.getSoundLen(), comment.getSoundLen());
                break;

            case 10:
            case 13:
                // The callback's length parameter is overwritten with the comment's own length,
                // clamped to at least 1, before the label is reset.
                length = comment.getSoundLen();
                if (length < 1) {
                    length = 1;
                }
                durationView.setText(length + "\"");
                endAnimation();
                break;

            case 11:
                // Pausing and cancelling show the callback's length as given, without the minimum
                // of 1.
                durationView.setText(length + "\"");
                break;

            case 12:
                durationView.setText(length + "\"");
                cancelAnimation();
                break;
        }
    }


    @Override
    public void onRecordStopped(String filePath, int duration) {
        // Stop and error callbacks change nothing in this row.
        return;
    }

    @Override
    public void onRecordError(String filePath, int duration) {
        return;
    }

    /**
     * ValueAnimator.cancel stops at the current value, while end jumps to the final value; both
     * hide the background view.
     */
    final void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        bgView.setVisibility(View.GONE);
    }

    final void endAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        bgView.setVisibility(View.GONE);
    }
}
