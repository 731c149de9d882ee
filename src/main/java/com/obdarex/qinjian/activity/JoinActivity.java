/*
 * Registration page for confirming an SMS code. The phone number, an optional pre-filled code and
 * a change-mobile flag arrive as intent extras. onCreate reads them, builds the views and starts a
 * resend countdown on a Timer. The join button sends phone and code through SessionManager.join
 * with loginCallback. The resend button restarts the countdown and requests a new code. Acks for
 * push code 8199 are registered in initData, unregistered in onDestroy, and handled on the UI
 * thread by ModifyResultTask.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.obdarex.core.login.LoginCallback;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.JyCustomLimitEditText;
import com.obdarex.qinjian.views.TipToast;
import com.obdarex.qinjian.views.TitleLayout;
import com.obdarex.sdk.util.PhoneUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码注册页面
 */
public class JoinActivity extends QinJianBaseActivity implements OnClickListener , AckListener{

    /**
     * 进入-手机号码
     */
    private static final String ENTER_PHONE = "key_phone";
    /**
     * 进入-验证码
     */
    private static final String ENTER_SMSCODE = "key_smscode";
    /**
     * 进入-修改页面
     */
    private static final String ENTER_CHANGEMOBILE = "key_changemobile";
    
	/**
	 * Holds the typed code. initViews caps it at 6 characters, and submitCode accepts only exactly
	 * 6.
	 */
	JyCustomLimitEditText smsCodeEdit;
	/**
	 * 手机号码
	 */
	String phone;
	/**
	 * form changeMobile
	 */
	boolean changeMobile;	
	
	/**
	 * 计数秒数
	 */
	int countdownSeconds = 60;
	/**
	 * 计数定时器
	 */
	private Timer timer;
	/**
	 * 重发时间倒计时，需要清理  TimerTask
	 */
	TimerTask countdownTask;
	/**
	 * 加入按钮
	 */
	TextView joinButton;
	/**
	 * 重发按钮
	 */
	TextView resendButton;
	/**
	 * 显示手机号码
	 */
	private TextView phoneView;
	/**
	 * Code passed in by the caller. When non-empty, initData copies it into the input. submitCode
	 * reads the input instead, through a local variable of the same name.
	 */
	private String smsCode;	
	
	/**
	 * 没有收到验证码
	 */
	TextView noCodeHint;	
    /**
     * 不是手机号码，点击
     */
    TextView noCodeHint2;   
    
    /**
     * Built with this activity at construction time, so it exists before onCreate runs.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new JoinCountdownHandler(this);

    /**
     * Attached only to noCodeHint2 in initViews.
     */
    private OnClickListener linkClickListener = new VerificationDialogListener(this);

	/**
	 * Sets no change-mobile extra, so onCreate reads the flag as false. Any Context works here,
	 * because startActivity is called on it directly.
	 */
	public static void start(Context context, String phone, String smsCode) {
		Intent intent = new Intent(context, JoinActivity.class);
		intent.putExtra(ENTER_PHONE, phone);
		intent.putExtra(ENTER_SMSCODE, smsCode);
		context.startActivity(intent);
	}
	
    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
     */
    public static void startForResult(Context context, String phone, String smsCode, boolean changeMobile, int requestCode) {
        Intent intent = new Intent(context, JoinActivity.class);
        intent.putExtra(ENTER_PHONE, phone);
        intent.putExtra(ENTER_SMSCODE, smsCode);
        intent.putExtra(ENTER_CHANGEMOBILE, changeMobile);
        
        ((Activity)context).startActivityForResult(intent, requestCode);
    }	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        
        // The extras must be read before initViews and initData: initViews branches on
        // changeMobile, and initData shows phone and smsCode.
        phone = getIntent().getStringExtra(ENTER_PHONE);
        smsCode = getIntent().getStringExtra(ENTER_SMSCODE);
        changeMobile = getIntent().getBooleanExtra(ENTER_CHANGEMOBILE, false);
        
        initViews();
        initData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hides the keyboard on every finger-down anywhere on screen, before dispatch. The event
        // still goes on to the views.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            AppUtils.hideKeyboard(this);
        }
        return super.dispatchTouchEvent(event);
    }
	
	private void initData() {
	    // Shows the number with a fixed +86 prefix, for example "+86 138 1234 5678".
	    phoneView.setText(getResources().getString(R.string.join_phonenumber) +
                " +86 " + formatPhone(phone));
	    
	    if(! TextUtils.isEmpty(smsCode)) {
	        smsCodeEdit.setText(smsCode);
	    }
        
        // Registers this activity as AckListener for code 8199. onDestroy must unregister the same
        // code and instance, or acks would still reach a destroyed activity.
        SessionManager.getInstance().getProcessor().registerListener(8199,
                this);
	}

	private void initViews() {
	    joinButton = (TextView) findViewById(R.id.join_join_btn);
	    resendButton = (TextView) findViewById(R.id.join_resend);
	    
	    TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
	    // In change-mobile mode the title and the join button text switch to the update-mobile
	    // strings. The click handling stays the same.
	    if(changeMobile) {
	        titleLayout.setMiddleTextSimple(getResources().getString(R.string.sendsms_updatemobile_title),0,null);
	        joinButton.setText(R.string.join_change_mobile);
	    }
        else {
            titleLayout.setMiddleTextSimple(getResources().getString(R.string.join_title),0,null);
        }
        
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new JoinSubmitListener(this));
        
	    smsCodeEdit = (JyCustomLimitEditText) findViewById(R.id.join_sms_edittext);
	    smsCodeEdit.setMaxLength(6);
	    smsCodeEdit.setListener(new InputEnableWatcher(this));
	    
	    phoneView = (TextView) findViewById(R.id.join_phonenumber);
	    noCodeHint = (TextView) findViewById(R.id.join_none_identifying_code);
	    noCodeHint2 = (TextView) findViewById(R.id.join_none_identifying_code2);
        noCodeHint2.setOnClickListener(linkClickListener);
	    
	    // Both buttons start disabled. Resend stays disabled while the countdown started below is
	    // running.
	    joinButton.setEnabled(false);
        resendButton.setEnabled(false);
        
        joinButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        initSmsHint();
        
        startCountdown();
	}

    private void initSmsHint() {
        SpannableString ss = new SpannableString(
                AppUtils.getResString(R.string.join_dialog_tip_length));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(
                AppUtils.getDimensionPx(R.dimen.activity_join_smscode_hinttextsize),true);
        // The size span covers the whole hint, and the size is given in dip (true). It affects
        // only the hint, not typed text.
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString styledHint = new SpannedString(ss);
        smsCodeEdit.setHint(styledHint);
    }
	
	/**
	 * 开始重发短信倒计时
	 */
	private void startCountdown() {    
	    // Each call makes a new Timer and overwrites the field. Any previous timer must be
	    // cancelled first, or its thread keeps firing with no reference left to stop it.
	    // resendCode does this.
	    timer = new Timer();  
	    countdownTask = new MessageTimerTask(this);
	    
	    // 延迟100ms以1s为间隔读秒  
	    timer.schedule(countdownTask, 100, 1000);  
	    
	    // Both no-code hints stay hidden while a countdown is running.
	    noCodeHint.setVisibility(View.GONE);
	    noCodeHint2.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
	    // Repeated rapid taps are dropped before the switch, so one tap cannot submit or resend
	    // twice.
	    if (isQuickClick(v)) {
            return;
        }
		switch (v.getId()) {
		case R.id.join_join_btn:
		    submitCode();
			break;
		case R.id.join_resend:
		    resendCode();
			break;
		default:
			break;
		}
	}

    final void showExitDialog() {
        HintDialog dialog = new HintDialog(this).buildTwoButtonDialog();
        dialog.setMessage(R.string.join_back_tip);
        // Confirm and cancel each get a listener holding this activity and the dialog itself.
        dialog.setConfirmButton(AppUtils.getLocalizedString(R.string.join_dialog_right), 0, 0, new DialogFinishListener(this,dialog));
        dialog.setCancelButton(AppUtils.getLocalizedString(R.string.join_dialog_left), 0,0, new DialogCloseListener(this,dialog));
        dialog.show();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		// Back is never passed to super.onKeyDown and returns false; the exit dialog is shown
		// instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    showExitDialog();
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}
	
	/**
	 * 提交验证码
	 */
	private void submitCode() {
        String smsCode = smsCodeEdit.getText().toString();
        // Checks the length only. For example, "12345" shows the invalid-code toast and sends
        // nothing.
        if (smsCode.length() != 6) {
            ToastUtils.show(R.string.sendsms_invalidsmscode);
            return;
        }

        // With no network, a 1000 ms tip toast is shown and no loading dialog is opened.
        if (!AppUtils.isNetworkConnected(this)) {
            TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s, R.drawable.tips_tanchuang_toast_wuwangluo, AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
            return;
        }
        showLoadingDialog();
        // The result comes back through loginCallback, which holds this activity.
        SessionManager.getInstance().join(phone, smsCode, changeMobile, loginCallback);
    }

    /**
     * Created during construction like other field initializers, so it exists before any click can
     * call submitCode.
     */
    LoginCallback loginCallback = new JoinSmsCallback(this);

    /**
     * 重新发送验证码
     */
    private void resendCode() {
        if (!AppUtils.isNetworkConnected(this)) {
            TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s, R.drawable.tips_tanchuang_toast_wuwangluo, AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
            return;
        }
        showLoadingDialog();
        // Resend is disabled and the old timer is cancelled before a new countdown starts, so only
        // one timer runs.
        resendButton.setEnabled(false);
        cancelCountdown();
        startCountdown();// 重新开启倒计时
        // Requests a new code with the fixed "+86" prefix and the same change-mobile flag as the
        // join request.
        SessionManager.getInstance().requestSmsCode("+86",
                phone, changeMobile, false, new SendSmsCallback(this));
    }
	
	/**
	 * 取消计数
	 */
	final void cancelCountdown() {
	    // Setting timer to null makes repeated calls do nothing. Timer.cancel drops scheduled runs
	    // but lets a run already in progress finish.
	    if(timer != null) {
	        timer.cancel(); 
	        timer = null;
	    }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown thread so it does not keep ticking after the page is gone.
        cancelCountdown();
        SessionManager.getInstance().getProcessor().unregisterListener(8199,
                this);
    }

    @Override
    public void onAck(final ResponseEntity entity) {
        // Whatever thread delivers the ack, ModifyResultTask runs on the UI thread.
        runOnUiThread(new ModifyResultTask(this, entity));
    }

    /**
     * 格式化手机号
     */
    private String formatPhone(String phone) {
        // Numbers that fail PhoneUtils.isPhoneNumber are returned unchanged.
        if (PhoneUtils.isPhoneNumber(phone)) {
            StringBuilder builder = new StringBuilder(phone);
            builder.insert(3, " ");
            // The index 8 counts the space already inserted. For example, "13812345678" becomes
            // "138 12345678", then "138 1234 5678".
            builder.insert(8, " ");
            phone = builder.toString();
        }
        return phone;
    }
}
