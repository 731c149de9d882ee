/*
 * Runs a hold-to-talk voice recorder inside a chat screen. The record button's press, long-press,
 * scroll and release callbacks start and stop SoundPlayer. SoundPlayer's callbacks update the
 * elapsed-time label and decide whether a finished clip is sent or deleted. A release does not
 * send directly: it sets sendPending and stops the recorder, and the send happens later in
 * onRecordFinished, once the path and length are known. The flags recording, cancelled and
 * sendPending are shared by both callback sets, and together they pick the outcome. If the
 * fragment pauses or stops while the progress animation is still running, the recording is
 * cancelled.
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
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessageListPacket;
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

public class ChatModeRecordFragment extends ChatModeBaseFragment implements RecordProgressListener, ChatModeRecordButton.RecordButtonListener {
	/**
	 * Set when the recorder reports a start or a usable finished clip, and cleared after a send or
	 * an error. sendSoundMessage and the send branch of finishRecording both require it.
	 */
	private boolean recording;
	private TextView tipsText;
	private TextView timeText;
	private ChatModeRecordButton recordButton;
	private ImageView cancelImage;
	private RelativeLayout cancelLayout;
	private long duration;
	/**
	 * True while a scroll has left the button, or after resetUi. A finished clip that is not
	 * pending is then deleted instead of sent.
	 */
	private boolean cancelled = false;
	/**
	 * Set on release, or at the 60-second limit when not cancelled. It asks onRecordFinished to
	 * send the clip once the recorder delivers it.
	 */
	private boolean sendPending = false;
	/**
	 * Both default to -1 when the arguments lack them; startRecording overwrites them with the
	 * values it receives.
	 */
	private int targetType;
	private long targetId;

	private String audioPath;
	/**
	 * Text of the elapsed-time label, such as 5". It is null until the first duration tick and
	 * again after a release, and while it is empty onRecordScroll changes only the cancelled flag,
	 * not the layout.
	 */
	private String timeLabel;

	private ObjectAnimator progressAnimator;
	private View progressView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		targetId = getArguments().getLong("key_to_id", -1);
		targetType = getArguments().getInt("key_to_type", -1);
		// groupId and messageType are inherited fields; both are copied into the sent message.
		groupId = getArguments().getLong("key_gid");
		messageType = getArguments().getInt("key_message_type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chatmode_record, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view){
		timeText = (TextView) view.findViewById(R.id.chatmode_record_time);
		tipsText = (TextView) view.findViewById(R.id.chatmode_record_tips);
		cancelImage = (ImageView) view.findViewById(R.id.chatmode_record_cancel_img);
		progressView = view.findViewById(R.id.chatmode_record_progress);
		recordButton = (ChatModeRecordButton) view.findViewById(R.id.chatmode_record_luyin);
		cancelLayout = (RelativeLayout) view.findViewById(R.id.chatmode_record_cancel_layout);

		recordButton.setRecordButtonListener(this);
		recordButton.setImageResource(R.drawable.button_anzhushuohua_n_l);
		timeText.setText("0\"");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.d(logTag, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		resetUi();
	}

	private  void resetUi(){
		// Acts only while the progress animation is still running, that is, from a long-press
		// until a release, the 60-second stop or the animation's own 62-second end.
		if(progressAnimator != null && progressAnimator.isRunning()){
			progressAnimator.end();
			// Set before stopping, so onRecordFinished deletes the file rather than sending it,
			// unless a send was already pending.
			cancelled = true;
			timeText.setVisibility(View.INVISIBLE);
			recordButton.setVisibility(View.VISIBLE);
			cancelLayout.setVisibility(View.GONE);
			stopRecording();
			progressView.setVisibility(View.GONE);
			tipsText.setText(getString(R.string.chatmode_record_long_recoder));
			tipsText.setTextColor(AppUtils.getResColor(R.color.c2));
			recordButton.setImageResource(R.drawable.button_anzhushuohua_n_l);
			timeLabel = null;
			if(timeText != null){
				timeText.setText("");
			}
			recordButton.setRecordingState(false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.d(logTag, "onStop");
		resetUi();
	}

	public void stopRecording() {
		SoundPlayer.getInstance().stopRecording();
	}

	public void startRecording(int type, long targetId) {
		this.targetId = targetId;
		this.targetType = type;
		SoundPlayer.getInstance().startRecording(this);
		progressView.setVisibility(View.VISIBLE);
		// translationX runs from -(screenWidth) + 30 to 1 over 62000 ms; for a width of 1080 that
		// is -1050 to 1.
		progressAnimator = ObjectAnimator.ofFloat(progressView, "translationX", -QinJianApplication.getInstance2().getScreenWidth()  + 30, 1).setDuration(62000L);
		progressAnimator.start();
	}

	public void sendSoundMessage() {
		// A call after an error or after a previous send does nothing, because both clear
		// recording.
		if(recording){
			JyMessage msg = new JyMessage();
			msg.setToId(targetId);
			msg.setGroupId(groupId);
			msg.setToType(targetType);
			// The same local path fills both sound URL fields, and msgType is fixed at 4 for every
			// clip from this fragment.
			msg.setMsgType(4);
			msg.setSoundLen(duration);
			msg.setSoundUrl(audioPath);
			msg.setSoundLocalUrl(audioPath);
			msg.setSubType(messageType);
			MessageListPacket packet = new MessageListPacket();
			packet.setMessage(msg);
			SessionManager.getInstance().getProcessor().send(packet);
		}
	}

	@Override
	public void onRecordStarted() {
		recording = true;
		Logger.i(logTag, "录音开始");
	}

	@Override
	public void onRecordFinished(String audioPath, long duration) {
		// A callback that arrives after the fragment has detached is ignored, so that clip is
		// neither sent nor deleted.
		if(getActivity() != null){
			Logger.i(logTag, "录音结束"+audioPath+"长度是="+duration);
			// A zero length or an empty path is ignored entirely, and no flag changes.
			if(duration>0 && !TextUtils.isEmpty(audioPath)){
				this.duration = duration;
				this.audioPath = audioPath;
				recording = true;
				// This must run before the sendPending check: at exactly 60 it can set
				// sendPending, so the clip is sent in this same call.
				checkMaxDuration(duration);
				if(sendPending){
					sendSoundMessage();
					sendPending = false;
					// Clearing recording after the send makes a later release take
					// finishRecording's else branch instead of queuing another send.
					recording = false;
				} else if(cancelled){
					// Not pending and cancelled means the finger slid off the button, so the file
					// is removed.
					FileUtils.deleteRecursively(audioPath);
				}
				// Shows the final length; a 12-second clip reads 12".
				updateTime(duration);
			}
		}
	}

	/**
	 * 错误码为1或4时提示没有录音权限，为2时提示录音时间过短。
	 */
	@Override
	public void onRecordError(String audioPath, int errorCode) {
		recording = false;
		if(errorCode == 4 || errorCode == 1){
			SettingsPromptDialog.show(getActivity(), R.string.no_recoder_permission);
		}
		if(errorCode == 2){
			ToastUtils.show(R.string.no_recoder_to_short);
		}
		// The recorder may report no path; when it does give one, the partial file is removed.
		if(audioPath != null){
			FileUtils.deleteRecursively(audioPath);
		}
		// Cleared so that the next release can request a send again.
		sendPending = false;
		Logger.i(logTag, "录音失败");
	}

	@Override
	public void onAmplitude(double amplitude) {

	}

	@Override
	public void onDurationChanged(long duration) {
		Logger.i(logTag, "录音时间："+ duration);
		// The label runs one second ahead of the reported value: a report of 0 shows 1", and 59
		// shows 60".
		updateTime(duration + 1);
	}

	private void updateTime(long duration){
		// timeLabel is set first because formatTime appends to it; for 7 it becomes "7" and then
		// 7".
		timeLabel = String.valueOf(duration);
		formatTime(duration);
		timeText.setText(timeLabel);
		timeText.setTextColor(AppUtils.getResColor(R.color.c2));
	}

	@Override
	public void onRecordPress(View v) {
		showHint();
	}

	@Override
	public boolean onRecordLongPress(View v) {
		// Recording starts on a long-press, not on the first touch, which only shows the hint.
		resumeRecording();
		return true;
	}

	@Override
	public void onRecordRelease(View v) {
		finishRecording();
	}
	@Override
	public void onRecordScroll(View v, int x, int y, boolean inside) {
		Logger.d(logTag, "recordOnScroll dx:" + x + ",dy:" + y);
		// The flag flips on every scroll event. The layout switches only once timeLabel holds a
		// time, that is, after the first duration tick.
		if(!inside){
			cancelled = true;
			if (!TextUtils.isEmpty(timeLabel)) {
				recordButton.setVisibility(View.GONE);
				cancelLayout.setVisibility(View.VISIBLE);
				timeText.setVisibility(View.VISIBLE);
				timeText.setText(timeLabel);
				timeText.setTextColor(AppUtils.getResColor(R.color.c6));
				tipsText.setText(getString(R.string.chatmode_record_cancel_luyin));
				tipsText.setTextColor(AppUtils.getResColor(R.color.c6));
				cancelImage.setImageResource(R.drawable.button_shanchuluyin_n_l);
				progressView.setBackgroundColor(AppUtils.getResColor(R.color.c17_10_transparent));
			}
		}else{
			// Moving back inside undoes the cancel, so a release there sends.
			cancelled = false;
			if (!TextUtils.isEmpty(timeLabel)) {
				recordButton.setVisibility(View.VISIBLE);
				cancelLayout.setVisibility(View.GONE);
				timeText.setVisibility(View.VISIBLE);
				timeText.setTextColor(AppUtils.getResColor(R.color.c2));
				tipsText.setText(getString(R.string.chatmode_record_cancel_send));
				tipsText.setTextColor(AppUtils.getResColor(R.color.c2));
				recordButton.setImageResource(R.drawable.button_zhgnzailuyin_n_l);
				progressView.setBackgroundColor(AppUtils.getResColor(R.color.c3_15_transparent));
			}
		}

	}

	private void formatTime(long duration){
		// Exactly 60 is written out in full; any other value only gets the seconds mark appended
		// to the text updateTime already put in timeLabel.
		if(duration == 60){
			timeLabel = "60\"";
		}else{
			timeLabel = timeLabel + "\"";
		}
	}

	/**
	 * At 60 seconds this takes the same path as a release: it sets sendPending unless cancelled
	 * and stops the recorder.
	 */
	private void checkMaxDuration(long duration) {
		if (60L == duration) {
			sendPending = !cancelled;
			stopRecording();
			timeText.setVisibility(View.INVISIBLE);
			if (progressAnimator != null && progressAnimator.isRunning()) {
				progressAnimator.end();
			}
			progressView.setVisibility(View.GONE);

			tipsText.setText(getString(R.string.chatmode_record_long_recoder));
			tipsText.setTextColor(AppUtils.getResColor(R.color.c2));
			recordButton.setImageResource(R.drawable.button_anzhushuohua_n_l);
		}
	}

	private void showHint(){
		tipsText.setVisibility(View.VISIBLE);
		tipsText.setText(getString(R.string.chatmode_record_long_recoder));
		tipsText.setTextColor(AppUtils.getResColor(R.color.c2));
		recordButton.setVisibility(View.VISIBLE);
		cancelLayout.setVisibility(View.GONE);
	}

	private void resumeRecording(){
		// Clears any cancel left over from the previous gesture or from resetUi before starting.
		cancelled = false;
		startRecording(targetType, targetId);
		recordButton.setVisibility(View.VISIBLE);
		cancelLayout.setVisibility(View.GONE);
		timeText.setVisibility(View.VISIBLE);
		tipsText.setVisibility(View.VISIBLE);
		progressView.setBackgroundColor(AppUtils.getResColor(R.color.c3_15_transparent));
		tipsText.setText(getString(R.string.chatmode_record_cancel_send));
		tipsText.setTextColor(AppUtils.getResColor(R.color.c2));
		recordButton.setImageResource(R.drawable.button_zhgnzailuyin_n_l);
		// The label starts at 1" to match the one-second offset in onDurationChanged. timeLabel
		// itself stays null until the first tick.
		timeText.setText("1\"");
		timeText.setTextColor(AppUtils.getResColor(R.color.c2));
	}

	private void finishRecording(){
		timeText.setVisibility(View.INVISIBLE);
		tipsText.setText(getString(R.string.chatmode_record_long_recoder));
		recordButton.setVisibility(View.VISIBLE);
		cancelLayout.setVisibility(View.GONE);
		// A send is queued only when the recorder has started, the finger is inside the button and
		// no send is already queued. The message itself is built later, in onRecordFinished.
		if (!cancelled &&!sendPending && recording) {
			sendPending = true;
			stopRecording();
			if(progressAnimator != null && progressAnimator.isRunning()){
				progressAnimator.end();
			}

			progressView.setVisibility(View.GONE);
			
			tipsText.setText(getString(R.string.chatmode_record_long_recoder));
			recordButton.setImageResource(R.drawable.button_anzhushuohua_n_l);
			timeLabel = null;
		} else {
			// Cancelled, already pending or never started: sendPending is cleared, so the finished
			// clip is deleted if cancelled and otherwise neither sent nor deleted.
			sendPending = false;
			stopRecording();
			if(progressAnimator != null && progressAnimator.isRunning()){
				progressAnimator.end();
			}

			progressView.setVisibility(View.GONE);

			tipsText.setText(getString(R.string.chatmode_record_long_recoder));
			recordButton.setImageResource(R.drawable.button_anzhushuohua_n_l);
			timeLabel = null;
		}
		if(timeText != null){
			timeText.setText("");
		}
		tipsText.setTextColor(AppUtils.getResColor(R.color.c2));
		timeText.setTextColor(AppUtils.getResColor(R.color.c2));
	}
}
