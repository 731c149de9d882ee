/*
 * Records a voice comment with press-and-hold. A long press starts the recorder and a progress bar
 * animation. Dragging off the button arms a cancel, and releasing stops the recorder and arms a
 * send. The recorder later reports through onRecordFinished, which posts the comment only if a
 * send is armed. cancelPending, sendPending and recordSuccess are shared between the touch
 * callbacks and the recorder callbacks. A 60-second cap ends recording early, and onStop drops a
 * recording that is still in progress.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.audio.RecordProgressListener;
import com.obdarex.qinjian.audio.SoundPlayer;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.SettingsPromptDialog;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.ChatModeRecordButton;
import com.obdarex.sdk.util.FileUtils;
import com.nineoldandroids.animation.ObjectAnimator;

public class FeedDetailModeRecordFragment extends FeedDetailModeBaseFragment
        implements RecordProgressListener, ChatModeRecordButton.RecordButtonListener {
    private TextView timeText;
    private TextView tipsText;
    private ImageView cancelImage;
    private View progressView;
    private ChatModeRecordButton recordButton;
    private RelativeLayout cancelLayout;

    /**
     * True while the finger is outside the button. At release this makes finishRecording stop the
     * recorder without arming a send.
     */
    private boolean cancelPending = false;
    private String audioPath;
    private long audioLength;
    private String durationText;
    /**
     * Armed at release, or by the cap, so that the later onRecordFinished sends the recording. It
     * is cleared after each finished or failed recording.
     */
    private boolean sendPending = false;
    /**
     * Set when recording starts and when it finishes with data; onRecordError clears it.
     */
    private boolean recordSuccess;
    /**
     * Besides moving the bar, its running state is how onStop tells that a recording is still in
     * progress.
     */
    private ObjectAnimator progressAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same argument keys and defaults as the emoji fragment; a feedId of -1 blocks
        // sending.
        feedId = getArguments().getLong("key_feedid", -1L);
        groupId = getArguments().getLong("key_gid", -1L);

        commentType = getArguments().getInt("key_feedcommenttype", -1);
        commentContent = getArguments().getString("key_feedcommentcontent", "");
        replyUid = getArguments().getLong("key_feedreplyuid", -1L);
        imageSize = getArguments().getString("key_feedimgsize", "");
        atUids = getArguments().getString("key_feedatuids", "");
        time = getArguments().getLong("key_time", -1L);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chatmode_record, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        timeText = (TextView) rootView.findViewById(R.id.chatmode_record_time);
        tipsText = (TextView) rootView.findViewById(R.id.chatmode_record_tips);
        cancelImage = (ImageView) rootView.findViewById(R.id.chatmode_record_cancel_img);
        progressView = rootView.findViewById(R.id.chatmode_record_progress);
        recordButton = (ChatModeRecordButton) rootView.findViewById(R.id.chatmode_record_luyin);
        cancelLayout = (RelativeLayout) rootView.findViewById(R.id.chatmode_record_cancel_layout);
        recordButton.setRecordButtonListener(this);

        recordButton.setImageResource(R.drawable.button_anzhushuohua_n_l);
        // Shows a duration of 0" until the first recording starts.
        timeText.setText("0\"");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(logTag, "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(logTag, "onStop");

        //cancel
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.end();
            cancelPending = true;
            timeText.setVisibility(View.INVISIBLE);
            tipsText.setText(getString(R.string.chatmode_record_long_recoder));
            recordButton.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.GONE);
            stopRecording();
            progressView.setVisibility(View.GONE);
            tipsText.setText(getString(R.string.chatmode_record_long_recoder));
            recordButton.setImageResource(R.drawable.button_anzhushuohua_n_l);
            durationText = null;
            if (timeText != null) {
                timeText.setText("");
            }
            // Resets the button's own recording state, which is otherwise left to its touch
            // handling.
            recordButton.setRecording(false);
        }
    }


    @Override
    public void onRecordStarted() {
        // onRecordError clears this flag, and sendSoundMessage refuses to send without it.
        recordSuccess = true;
        Logger.i(logTag, "recordStart");
    }

    @Override
    public void onRecordFinished(String audioPath, long audioLen) {
        Logger.i(logTag, "recordFinished audioPath:" + audioPath + ",audioLen:" + audioLen);
        // A report with zero length or an empty path is ignored, and the flag clear below still
        // runs.
        if (audioLen > 0 && !TextUtils.isEmpty(audioPath)) {
            this.audioLength = audioLen;
            this.audioPath = audioPath;
            recordSuccess = true;
            // Must run before the sendPending check. At 60 it sets sendPending unless a cancel is
            // pending, so a maximum-length recording is sent in this same call.
            onMaxDurationReached(audioLen);
            if (sendPending) {
                sendSoundMessage();
                sendPending = false;
            }
            // Runs after any send so the final length stays on screen.
            showTime(audioLen);

        }
        // Clears the flag on every path, so an armed send cannot carry over to the next recording.
        sendPending = false;
    }

    @Override
    public void onRecordError(String audioPath, int errorCode) {
        recordSuccess = false;
        sendPending = false;
        // Codes 1 and 4 open the permission prompt and code 2 shows a too-short toast. Any other
        // code is only logged.
        if (errorCode == 4 || errorCode == 1) {
            SettingsPromptDialog.show(getActivity(), R.string.no_recoder_permission);
        }
        if (errorCode == 2) {
            ToastUtils.show(R.string.no_recoder_to_short);
        }
        if (audioPath != null) {
            // The file of a failed recording is deleted, so a path kept from an earlier success is
            // not reused.
            FileUtils.deleteRecursively(audioPath);
        }
        Logger.i(logTag, "recordFailed");
    }


    @Override
    public void onAmplitude(double amplitude) {

    }

    @Override
    public void onDurationChanged(long durationMs) {
        durationMs = durationMs + 1; //补偿1s
        // For example, a reported 4 is shown as 5". This matches the 1" that beginRecordUi shows
        // before the first report.
        showTime(durationMs);
    }

    private void showTime(long durationMs) {
        // For example, 12 becomes "12" and then "12\"" after the mark is added.
        durationText = String.valueOf(durationMs);
        appendSecondsMark(durationMs);
        timeText.setText(durationText);
    }

    @Override
    public void onRecordClick(View view) {
        // A short tap does not record; it only repeats the hold-to-talk hint.
        showLongPressHint();
    }

    @Override
    public boolean onRecordLongPress(View view) {
        beginRecordUi();
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onRecordTouchUp(View view) {
        finishRecording();
    }

    @Override
    public void onRecordScroll(View view, int dx, int dy, boolean inButton) {
        Logger.d(logTag, "recordOnScroll dx:" + dx + ",dy:" + dy);

        // Leaving the button arms a cancel, and coming back disarms it. The cancel or recording
        // views only switch once durationText has been set by a duration report.
        if (!inButton) {
            cancelPending = true;
            if (!TextUtils.isEmpty(durationText)) {
                this.recordButton.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(durationText);
                tipsText.setText(getString(R.string.chatmode_record_cancel_luyin));
                cancelImage.setImageResource(R.drawable.button_shanchuluyin_n_l);
                progressView.setBackgroundColor(AppUtils.getResColor(R.color.g6));

            }
        } else {
            cancelPending = false;
            if (!TextUtils.isEmpty(durationText)) {
                this.recordButton.setVisibility(View.VISIBLE);
                cancelLayout.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
                tipsText.setText(getString(R.string.chatmode_record_cancel_send));
                this.recordButton.setImageResource(R.drawable.button_zhgnzailuyin_n_l);
                progressView.setBackgroundColor(AppUtils.getResColor(R.color.c5));
            }
        }
    }

    /**
     * Posts only if the last recording succeeded and feedId is positive. The content is the local
     * audio file path, and the length is narrowed to int.
     */
    public void sendSoundMessage() {
        Logger.i(logTag, "sendSoundMessage mAudioPath:" + audioPath + ",mAudioLen:" + audioLength
                + ",isSuccess:" + recordSuccess);
        if (recordSuccess && feedId > 0) {
            GroupChatMessage message = new GroupChatMessage();
            message.setUid(SessionManager.getInstance().getUid());
            message.setNewsId(feedId);
            message.setGroupId(groupId);
            message.setMsgType(4);
            message.setContent(audioPath);
            message.setSoundLen((int) audioLength);
            message.setReplyUid(replyUid);
            message.setAtUids(atUids);
            message.setTime(time);

            FeedCommands.requestFeedCommentAdd(message);
            if (callback != null) {
                callback.onShow();
            }
        }
    }

    /**
     * Needs durationText already set by showTime, because the mark is appended to it. At exactly
     * 60, the text is set to 60" directly.
     */
    private void appendSecondsMark(long secondsMs) {
        if (secondsMs == 60) {
            durationText = "60\"";
        } else {
            durationText = durationText + "\"";
        }
    }

    /**
     * Resets the visible controls on every release. If a cancel is pending or a send is already
     * armed, the recorder is just stopped. Otherwise a send is armed first, so onRecordFinished
     * posts the recording.
     */
    private void finishRecording() {
        timeText.setVisibility(View.INVISIBLE);
        tipsText.setText(getString(R.string.chatmode_record_long_recoder));
        recordButton.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.GONE);

        if (cancelPending || sendPending) {
            sendPending = false;
            stopRecording();
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.end();
            }
            progressView.setVisibility(View.GONE);
            tipsText.setText(getString(R.string.chatmode_record_long_recoder));
            recordButton.setImageResource(R.drawable.button_anzhushuohua_n_l);
            durationText = null;
        } else {
            // Armed before stopRecording, in case the finish report arrives during the stop call.
            sendPending = true;
            stopRecording();
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.end();
            }
            progressView.setVisibility(View.GONE);
            tipsText.setText(getString(R.string.chatmode_record_long_recoder));
            recordButton.setImageResource(R.drawable.button_anzhushuohua_n_l);
            durationText = null;
        }
        if (timeText != null) {
            timeText.setText("");
        }
    }

    public void stopRecording() {
        SoundPlayer.getInstance().stopRecording();
    }

    private void onMaxDurationReached(long duration) {
        // 60 is the length cap. This stops the recorder and arms sending unless a cancel is
        // pending, and the caller then sends right away.
        if (60L == duration) {
            // For example, reaching the cap while the finger is off the button leaves sendPending
            // false, so the recording finishes without being sent.
            sendPending = !cancelPending;
            stopRecording();
            timeText.setVisibility(View.INVISIBLE);
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.end();
            }
            progressView.setVisibility(View.GONE);
            tipsText.setText(getString(R.string.chatmode_record_long_recoder));
            recordButton.setImageResource(R.drawable.button_anzhushuohua_n_l);
        }
    }

    /**
     * Only resets the hint and button views; recording state is not touched.
     */
    private void showLongPressHint() {
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(getString(R.string.chatmode_record_long_recoder));
        recordButton.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.GONE);
    }

    private void beginRecordUi() {
        // Clears a cancel or a send left over from the previous gesture (a release after the cap).
        cancelPending = false;
        sendPending = false;
        // Started before the UI update; this fragment is passed as the progress listener.
        startRecording();
        recordButton.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.GONE);
        timeText.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        progressView.setBackgroundColor(AppUtils.getResColor(R.color.c5));
        tipsText.setText(getString(R.string.chatmode_record_cancel_send));
        recordButton.setImageResource(R.drawable.button_zhgnzailuyin_n_l);
        // Shows 1" at once, in line with the +1 that onDurationChanged adds.
        timeText.setText("1\"");
    }

    public void startRecording() {
        SoundPlayer.getInstance().startRecording(this);
        progressView.setVisibility(View.VISIBLE);
        // The bar slides from off-screen left (x = -screenWidth + 30) to 1. For a 1080 px screen
        // it starts at -1050.
        progressAnimator = ObjectAnimator.ofFloat(progressView, "translationX",
                -QinJianApplication.getInstance2().getScreenWidth() + 30, 1.0F);
        // 62 seconds is slightly longer than the 60-second cap, so the cap, a release or onStop
        // normally ends the bar first.
        progressAnimator.setDuration(62 * 1000).start();
    }


}
