/*
 * Lets a new user enter a display name and creates the account from it. On creation the activity
 * tells SessionManager it is on page 2. Submitting, by the Done key or the complete button, checks
 * the network and the name, then builds a CallRecord from the name and the avatar URL stored in
 * the "image" preferences. That record goes to SessionManager.createUser with a
 * CreateUserLoginCallback. A blank name shows an inline error, which a Handler hides after three
 * seconds.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.CallRecord;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.JyCustomLimitEditText;
import com.obdarex.qinjian.views.TipToast;

public class CreateUserNameActivity extends QinJianBaseActivity implements View.OnClickListener{

	private TextView errorText;
	View errorLayout;
    JyCustomLimitEditText nameEdit;
    private ImageButton backButton;
    private ImageButton completeButton;
    private Handler handler;
    private String avatarUrl;

    public static void start(Context context) {
        Intent intent = new Intent(context, CreateUserNameActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance at the top of the task,
        // which then receives onNewIntent instead of onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createuser_name);
        bindViews();
        startLogin();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent rather than the one the
        // activity first started with.
        setIntent(intent);
        AppUtils.reset();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hides the soft keyboard on every touch-down anywhere in the window, before the event
        // reaches the views.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hideKeyboard(this);
        }
        return super.dispatchTouchEvent(event);
    }
    
    private void startLogin(){
		SessionManager.getInstance().setCurPage(2);
	}


    private void bindViews() {
    	errorText = (TextView) findViewById(R.id.createuser_error_tv);
    	errorLayout = findViewById(R.id.createuser_error_layout);
        nameEdit = (JyCustomLimitEditText) findViewById(R.id.createuser_name);
        //回车提交
        nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                	submitName();
                }
                // Returning false leaves the editor's default Done handling in place after
                // submitName runs.
                return false;
            }
        });

        backButton = (ImageButton) findViewById(R.id.createuser_btn_back);
        completeButton = (ImageButton) findViewById(R.id.createuser_btn_complete);

        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // isQuickClick filters rapid repeat taps, so one press does not submit twice.
        if (!isQuickClick(v)) {
            switch (v.getId()) {
                case R.id.createuser_btn_back:
                    finish();
                    break;
                case R.id.createuser_btn_complete:
                    submitName();
                    break;
            }
        }
    }
    
    private void submitName(){
    	errorLayout.setVisibility(View.GONE);
    	String name = nameEdit.getText().toString().trim();
    	// Cancels a pending hide from an earlier attempt, so an older timer cannot hide the error
    	// shown by this attempt too early.
    	if (handler != null) handler.removeCallbacks(hideErrorTask);
    	handler = new Handler();	 
		if (!AppUtils.isNetworkConnected(this)) {
			TipToast.getInstance().show(
					R.drawable.adaptive_tanchuang_n_s, R.drawable.tips_tanchuang_toast_wuwangluo,
					AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
		} else if (!TextUtils.isEmpty(name)) {
			SharedPreferences preferences = getSharedPreferences("image",
		               Context.MODE_PRIVATE);
			// When no avatar was stored, the literal "defValueImage" is sent as the avatar.
			avatarUrl = preferences.getString("UserImage",
		               "defValueImage");		
			CallRecord record = new CallRecord();
			record.setName(name);
			record.setType(1);
			record.setAvatar(avatarUrl);
			record.setFlag("1");
			record.setTimestamp(String.valueOf(System.currentTimeMillis()));
			showLoadingDialog(false);
			SessionManager.getInstance().createUser(record, new CreateUserLoginCallback(this));
		} else {
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText(getResources().getString(R.string.user_info_select_name_error));
			// The error disappears 3000 ms after it is shown, unless a new submit cancels the task
			// first.
			handler.postDelayed(hideErrorTask, 3000);
		}
    }
    
    /**
	 * 隐藏错误提示
	 */
	private Runnable hideErrorTask = new Runnable() {

		@Override
		public void run() {
			errorLayout.setVisibility(View.GONE);
		}
	};
}
