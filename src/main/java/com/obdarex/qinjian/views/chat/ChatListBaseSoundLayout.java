/*
 * Shows a voice message bubble whose width grows with the clip length, and drives playback through
 * the shared SoundPlayer singleton. A tap reads the integer tag on the tapped view and passes it
 * to onToolSelected. The tags start at 10 and are replaced by each player state that
 * onRecordFinished reports, so the same tap plays, pauses or resumes depending on the last state.
 * onRecordFinished also starts, pauses or ends a ValueAnimator that sweeps across the bubble, and
 * it updates the seconds label. For others' messages with a nonzero subType, the long-read
 * manager's pending list and the retry countdown ring are kept up to date. unbind removes the
 * registrations and stops the animator.
 */
package com.obdarex.qinjian.views.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.sender.MessageSender;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.audio.RecordResultListener;
import com.obdarex.qinjian.audio.SoundPlayer;
import com.obdarex.qinjian.messages.CountdownCallback;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.views.ChatMenuPopup;
import com.obdarex.qinjian.views.JyCustomPlaySoundAnimationView;
import com.obdarex.qinjian.views.RoundProgressBar;
import com.obdarex.sdk.util.PropertyStore;
import com.nineoldandroids.animation.ValueAnimator;

public class ChatListBaseSoundLayout extends ChatListBaseItemLayout implements View.OnClickListener,
        CountdownCallback, RecordResultListener, SoundPlayer.SpeakerListener, ChatMenuPopup.ToolListener {

    ImageView soundBg;

    /**
     * Countdown ring; its max is set to 10, so onRetry can show 10 minus the retry count.
     */
    private RoundProgressBar unreadProgress;
    private ImageView unreadDot;
    private ImageView burnTimeText;
    /**
     * soundWidth is computed on each bind and sets the animator's range.
     */
    int soundWidth, soundHeight;
    /**
     * Recycled and cleared on unbind.
     */
    Bitmap bubbleBitmap, overlayBitmap;
    private TextView soundTimeText;

    private JyCustomPlaySoundAnimationView soundAnimView;

    /**
     * Told when a voice message from another user that was unread at bind finishes playing.
     */
    private PlaySoundListener playListener;

    public void setClickListener(PlaySoundListener l) {
        this.playListener = l;
    }

    // 是否为未读语音
    private boolean playable = false;

    public ChatListBaseSoundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChatListBaseSoundLayout(Context context) {
        super(context);
    }

    public ChatListBaseSoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        soundAnimView = (JyCustomPlaySoundAnimationView) findViewById(R.id.listitem_sound);
        soundBg = (ImageView) findViewById(R.id.listitem_sound_bg);
        contentView = findViewById(R.id.chat_sound_layout);
        soundTimeText = (TextView) findViewById(R.id.listitem_sound_time);
        burnTimeText = (ImageView) findViewById(R.id.chat_burnread_timetext);
        unreadDot = (ImageView) findViewById(R.id.listitem_sound_unread);
        unreadProgress = (RoundProgressBar) findViewById(R.id.listitem_chat_unread_bar);
        // The ring may be missing from the layout, hence the null checks.
        if (unreadProgress != null) {
            unreadProgress.setMax(10);
        }
        soundHeight = AppUtils.getDimensionPx(R.dimen.chat_sound_height);
    }

    @Override
    protected void onBindContent() {

        // The callback is keyed by server sequence; for others' burn messages it is added again
        // below.
        if (longReadManager != null) {
            longReadManager.addCallback(message.getMsgSeqServer(), this);
        }
        contentView.setOnLongClickListener(new SoundLongClickListener(this));
        soundAnimView.setOnClickListener(this);
        // Tag 10 maps to play in onToolSelected; onRecordFinished later overwrites the tag with
        // the latest player state.
        soundAnimView.setTag(Integer.valueOf(10));
        contentView.setOnClickListener(this);
        contentView.setTag(Integer.valueOf(10));

        updateUnreadDot();

        // The shown length is at least one second, so a length of 0 displays 1".
        long len = message.getSoundLen();
        if (len < 1) {
            len = 1;
        }
        soundTimeText.setText(len + "\"");
        if (unreadProgress != null) {
            unreadProgress.setVisibility(View.GONE);
        }

        // subType 0 hides the burn marker. Other subtypes show it, and for others' messages they
        // also show the countdown ring.
        if (message.getSubType() == 0) {
            burnTimeText.setVisibility(View.GONE);
        } else {
            if (isSelf) {
                burnTimeText.setVisibility(View.VISIBLE);
            } else {
                burnTimeText.setVisibility(View.VISIBLE);

                unreadProgress.setVisibility(View.VISIBLE);
                if (longReadManager != null) {
                    longReadManager.addCallback(message.getMsgSeqServer(), this);
                }
            }
        }

        SoundPlayer.getInstance().addListener((RecordResultListener) this);
        SoundPlayer.getInstance().setHeadsetMode(true);

        SoundPlayer.getInstance().setSpeakerListener((SoundPlayer.SpeakerListener) this);
        // A row rebound while its own clip is playing restarts the sweep, passing SoundPlayer's
        // duration as the time left.
        if (SoundPlayer.getInstance().isPlaying()
                && TextUtils.equals(SoundPlayer.getInstance().getSoundPath(),
                        message.getPlayableSoundUrl())) {// 播放中
            startPlayingAnimator(SoundPlayer.getInstance().getDuration(), message.getSoundLen());
        }
        playable = message.getIsRead() == 0;
        // Sender and isRepeat choose one of four backgrounds and paddings in dp; for example, an
        // own non-repeat bubble gets 14 dp on the left and 7 dp on the right.
        if (isSelf) {
            if (!isRepeat) {
                contentView.setBackgroundResource(R.drawable.adaptive_danhangqipiaoziji_1_m);
            } else {
                contentView.setBackgroundResource(R.drawable.adaptive_danhangqipiaoziji_2_m);
            }
        } else {
            if (!isRepeat) {
                contentView.setBackgroundResource(R.drawable.adaptive_danhangqipiaoduifang_1_m);
            } else {
                contentView.setBackgroundResource(R.drawable.adaptive_danhangqipiaoduifang_2_m);
            }
        }
        if (isRepeat) {
            if (isSelf) {
                contentView.setPadding(AppUtils.dpToPx(14.0F), 0, 0, 0);
            } else {
                contentView.setPadding(0, 0, AppUtils.dpToPx(13.0F), 0);
            }
        } else {
            if (isSelf) {
                contentView.setPadding(AppUtils.dpToPx(14.0F), 0, AppUtils.dpToPx(7.0F), 0);
            } else {
                contentView.setPadding(AppUtils.dpToPx(7.0F), 0, AppUtils.dpToPx(13.0F), 0);
            }
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // The width grows one step per whole five seconds. A 12-second clip gives wid 2, so the
        // width is base + 2 × step; subType 3 adds another 15 dp.
        int wid = (int) (message.getSoundLen() / 5);
        soundWidth = AppUtils.getDimensionPx(R.dimen.chat_sound_width_base)
                + wid
                * AppUtils.getDimensionPx(R.dimen.chat_sound_width_step);
        if (message.getSubType() == 3) {
            soundWidth += AppUtils.dpToPx(15.0F);
        }
        lp.width = soundWidth;
        contentView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        Logger.verbose("SoundManager", "soundclick : "
                + (v.getTag() == null ? null : v.getTag().toString()));
        // Views without an Integer tag are ignored. The stored setting is parsed as a boolean,
        // defaulting to false, and its negation is passed as isReceiver.
        if (v.getTag() instanceof Integer) {
            boolean isReceiver = Boolean.valueOf(PropertyStore.getInstance(context,
                    SessionManager.getInstance().getUid())
                    .getValue("setting_tingtong_type", "false"));
            onToolSelected(((Integer) v.getTag()).intValue(), message, !isReceiver);
        }

    }

    @Override
    public void onToolSelected(int resId, JyMessage message, boolean isReceiver) {
        // The tags follow the logged states: 10 (stopped) or 13 (finished) plays again, 11
        // (playing) pauses and 12 (paused) resumes. 9 (started) and any other value do nothing.
        switch (resId) {
        case 10:
        case 13: {
            requestPlay(isReceiver);
        }
            break;
        case 11: {
            SoundPlayer.getInstance().pause();
            // Pausing a subType 3 message from another user queues it as pending with the
            // long-read manager, at most once, and removes both click listeners, so the bubble can
            // no longer be tapped.
            if (this.message.getSubType() == 3) {
                if (!isSelf && longReadManager != null) {
                    if (!longReadManager.isPending(this.message.getMsgSeqServer())) {
                        longReadManager.addPending(this.message.getMsgSeqServer());
                    }
                }
                soundAnimView.setOnClickListener(null);
                contentView.setOnClickListener(null);
            }
        }
            break;
        case 12: {
            // The sweep restarts from the player's duration value before playback resumes.
            startPlayingAnimator(SoundPlayer.getInstance().getDuration(), this.message.getSoundLen());
            SoundPlayer.getInstance().resume();
        }
            break;
        }

    }

    private ValueAnimator playAnimator;

    private void startPlayingAnimator(final long playTime, final long totalTime) {// 播放动画
        soundAnimView.setPlaying(true);
        Logger.d(tag, "startPlayingAnimator playTime:" + playTime + ",totalTime:" + totalTime);
        // If either time is not positive, only the playing flag is set and no sweep runs.
        if (totalTime > 0 && playTime > 0) {
            // A running sweep is cancelled so that only one animator drives the bubble.
            if (playAnimator != null && playAnimator.isRunning()) {
                playAnimator.cancel();
            }
            // The sweep starts at the part already played. With soundWidth 220, totalTime 10 and
            // playTime 4, base is 200 × 6 / 10 = 120. Own messages add 4 and run to 200; others
            // add 20 and run to 216. The sweep lasts playTime × 1000 ms.
            int base = (int) ((soundWidth - 20) * (totalTime - playTime) / totalTime);
            if (isSelf) {
                base += 4;
                playAnimator = ValueAnimator.ofInt(base, soundWidth - 20);
            } else {
                base += 20;
                playAnimator = ValueAnimator.ofInt(base, soundWidth - 4);
            }
            playAnimator.addUpdateListener(new SoundAnimationUpdateListener(this));
            playAnimator.addListener(new SoundAnimatorListener(this));
            playAnimator.setDuration(playTime * 1000L);
            playAnimator.start();
        }
    }

    /**
     * An unread message is marked read locally and its server sequence is reported as delivered
     * before playing; updateUnreadDot then hides the dot right away.
     */
    public void requestPlay(boolean isReceiver) {
        if (message != null) {
            Logger.i(tag, "position:" + position);
            if (message.getIsRead() == 0) {
                message.setIsRead(1);
                MessageSender.sendDeliverSeq(message.getToType(), message.getToId(),
                        message.getGroupId(), message.getMsgSeqServer(), message.getMsgSeqLocal());
            }
            updateUnreadDot();
            SoundPlayer.getInstance().play(message.getPlayableSoundUrl(), isReceiver);
        }
    }

    final void updateUnreadDot() {

        // Own messages never change the dot.
        if (!isSelf) {
            if (message.getIsRead() == 0) {
                unreadDot.setVisibility(View.VISIBLE);
            } else {
                unreadDot.setVisibility(View.GONE);
            }
        }

    }

    final void updatePlayProgress() {
    }

    @Override
    public void onRecordFinished(String playSound, int state, long playTime) {
        // Every row listens to the same SoundPlayer, so events for other clips are filtered out by
        // URL.
        if (message != null && TextUtils.equals(playSound, message.getPlayableSoundUrl())) {
            // The new state becomes the click tag, which decides what the next tap does.
            soundAnimView.setTag(state);
            contentView.setTag(state);
            switch (state) {
            case 9: {
                Logger.d(tag, "播放开始 playSound:" + playSound + ",position:" + position);
                // Both times are the clip length, so base is 0 and the sweep covers the whole
                // bubble over the full clip.
                startPlayingAnimator(message.getSoundLen(), message.getSoundLen());
            }
                break;
            case 10: {
                Logger.d(tag, "播放停止 playSound:" + playSound + ",position:" + position);
                updateUnreadDot();
                long len = message.getSoundLen();
                if (len < 1) {
                    len = 1;
                }
                soundTimeText.setText(len + "\"");
                stopPlayAnimator();
            }
                break;
            case 13: {
                Logger.d(tag, "播放完毕 playSound:" + playSound + ",position:" + position);
                // The listener is told only for another user's message that was unread at bind.
                if (playListener != null && playable && !isSelf) {
                    playListener.onSoundAction(playSound, position);
                }
                updateUnreadDot();
                long len = message.getSoundLen();
                if (len < 1) {
                    len = 1;
                }
                soundTimeText.setText(len + "\"");
                stopPlayAnimator();
                // Same pending and listener removal as a pause of a subType 3 message in
                // onToolSelected.
                if (message.getSubType() == 3) {
                    if (!isSelf && longReadManager != null) {
                        if (!longReadManager.isPending(message.getMsgSeqServer())) {
                            longReadManager.addPending(message.getMsgSeqServer());
                        }
                    }
                    soundAnimView.setOnClickListener(null);
                    contentView.setOnClickListener(null);
                }
            }
                break;
            case 12: {
                Logger.d(tag, "暂停播放");
                updateUnreadDot();
                // Paused and playing states show the playTime reported by the player in place of
                // the clip length.
                soundTimeText.setText(playTime + "\"");
                pausePlayAnimator();
            }
                break;
            case 11: {
                Logger.d(tag, "正在播放");
                updatePlayProgress();
                soundTimeText.setText(playTime + "\"");
            }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onRecordError(String playSound, int error) {

    }

    /**
     * cancel leaves the sweep where it stopped, while end in stopPlayAnimator jumps it to its
     * final value; both also hide the background image.
     */
    final void pausePlayAnimator() {
        soundAnimView.setPlaying(false);
        if (playAnimator != null && playAnimator.isRunning()) {
            playAnimator.cancel();
        }
        soundBg.setVisibility(View.GONE);
    }

    final void stopPlayAnimator() {
        soundAnimView.setPlaying(false);
        if (playAnimator != null && playAnimator.isRunning()) {
            playAnimator.end();
        }
        soundBg.setVisibility(View.GONE);
    }

    @Override
    public void onRecordStopped(String playSound, int error) {
        Logger.e(tag, "onPlaySoundError playSound:" + playSound + ",error:" + error);
    }

    @Override
    public void unbind() {
        // Removes the SoundPlayer listener, frees both bitmaps, ends any sweep and clears the
        // background image.
        super.unbind();
        SoundPlayer.getInstance().removeListener(this);
        if (bubbleBitmap != null && !bubbleBitmap.isRecycled()) {
            bubbleBitmap.recycle();
            bubbleBitmap = null;
        }
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }
        stopPlayAnimator();
        soundBg.setImageBitmap(null);
        if (longReadManager != null) {
            // The callback is removed here for every message, matching its registration at the
            // start of onBindContent.
            longReadManager.removeCallback(message.getMsgSeqServer(), this);
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new SoundPlayHandler(this);

    @Override
    public void onRetry(long msgSeqLocal, int retryCount) {
        // The burn marker is hidden on every retry. For others' messages, retryCount 3 sets the
        // ring to 7 of 10, and a count of 0 leaves it unchanged.
        burnTimeText.setVisibility(View.GONE);
        if (retryCount > 0 && unreadProgress != null && !isSelf) {
            unreadProgress.setProgress(10 - retryCount);
        }
    }

    @Override
    public void onEarpieceChanged(boolean earpiece) {
        // Forwards the earpiece switch as the chat menu item dialog_chatmenu_part_5, together with
        // the new flag.
        if (clickListener != null) {
            clickListener.onMenuSelected(R.id.dialog_chatmenu_part_5,
                    contentView, message, earpiece);
        }
    }

    public static interface PlaySoundListener {

        /**
         * @param playSound
         *            用于区分语音
         * @param position
         *            语音位置
         */
        public void onSoundAction(String playSound, int position);

    }

}
