/*
 * Collects a new user's avatar, name, gender and birthday, sends them as a profile update, and
 * opens the main screen when the update succeeds. onCreate first calls the application's
 * finishAllActivities, then builds the views and listeners and records the current page in the
 * session. The gender radio group, the date popup callback and the photo picker result each fill a
 * field that submit() later checks in a fixed order. Only the first missing field is reported, in
 * an error banner that the shared Handler hides after three seconds. The agreement text's link
 * spans are replaced by a span that opens an in-app browser.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdarex.core.login.LoginCallback;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.util.Utils;
import com.obdarex.qinjian.views.DatePickerPopup;
import com.obdarex.qinjian.views.JyCustomLimitEditText;
import com.obdarex.qinjian.views.TipToast;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;

/**
 * Acts as the click listener for the birthday row and the submit button, and as the date listener
 * that the birthday popup reports to.
 */
public class CreateUserActivity extends QinJianBaseActivity implements
		View.OnClickListener,DatePickerPopup.OnDateSelectedListener{
	
    private ImageView avatarView;
	/**
	 * Large-picture path of the photo chosen in PictureActivity; while it is empty, submit reports
	 * the avatar error before any other.
	 */
	private String avatarPath;
	ScrollView scrollView;
	View errorLayout;
	private TextView errorText;
	private TextView genderText;
	private TextView birthdayText;
	private TextView agreementText;
	private TextView submitButton;
	private DatePickerPopup birthdayDialog;	
	private TitleLayout titleLayout;
	JyCustomLimitEditText nameEdit;
    /**
     * Millisecond value from the date popup, sent as its decimal string; submit checks
     * birthdayText, not this field, to decide whether a birthday was chosen.
     */
    private long birthday;
    /**
     * Created in postInitTask during initViews, and later used by submit to schedule
     * hideErrorTask, so submit depends on initViews having run.
     */
    private Handler handler;
    /**
     * Set to 1 for the male button or 0 for the female button by RadioOnCheckedChangeListener.
     */
    int gender = -1;//-1 表示未选择
    private RadioGroup.OnCheckedChangeListener genderListener = new RadioOnCheckedChangeListener();
	
	/**
	 * Combining CLEAR_TOP with SINGLE_TOP reuses an existing instance on the back stack, which
	 * then receives the intent in onNewIntent instead of onCreate.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, CreateUserActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    QinJianApplication.getInstance2().finishAllActivities();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createuser);
		initViews();
		initListeners();
		registerPage();
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest intent on this reused instance.
        setIntent(intent);
        registerPage();
        AppUtils.toggleKeyboard();
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    final int action = ev.getAction();
	    if (action == MotionEvent.ACTION_DOWN) {
	        // Every touch-down anywhere in the window hides the soft keyboard before the event
	        // reaches its target view.
	        AppUtils.hideKeyboard(this);
	    }
	    return super.dispatchTouchEvent(ev);
	}
	
	private void registerPage(){
	    // Called from both onCreate and onNewIntent, so a reused instance records its page again.
	    SessionManager.getInstance().setCurPage(2);
	}
	private void initListeners(){
	    // submitButton is assigned in initViews, so this must run after initViews.
	    submitButton.setOnClickListener(CreateUserActivity.this);
	}

	private void initViews(){
         scrollView = (ScrollView) findViewById(R.id.scrollView);
         titleLayout = (TitleLayout) findViewById(R.id.titlebar);
         titleLayout.setLeftImage(R.drawable.button_back_n_m, new CloseClickListener());
         titleLayout.setMiddleTextSimple(getString(R.string.createuser_title), 0, null);
         titleLayout.setRightVisible(false);
         errorLayout = findViewById(R.id.createuser_error_layout);
         errorText = (TextView) findViewById(R.id.createuser_error_tv);
         birthdayText = (TextView) findViewById(R.id.createuser_birthday);
         View viewBirthdayLayout = findViewById(R.id.createuser_birthday_layout);
         viewBirthdayLayout.setOnClickListener(this);
         genderText = (TextView)findViewById(R.id.createuser_gender);
         nameEdit = (JyCustomLimitEditText)findViewById(R.id.createuser_name);
         
        nameEdit.setMaxLength(12);
        nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//监听软键盘事件
				if(actionId == EditorInfo.IME_ACTION_DONE 
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){     
				    submit();
                    return true;
				}
				return false;
			}
		});
         
         submitButton = (TextView)findViewById(R.id.createuser_btn);
         avatarView = (ImageView) findViewById(R.id.createuser_touxiang);
         avatarView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		            // 跳转界面，只选择一张照片
		            PictureActivity.startPick(CreateUserActivity.this, 1, 1);
			}
		});
         agreementText = (TextView)findViewById(R.id.createuser_xieyi);

		((RadioGroup)findViewById(R.id.createuser_gender_group)).setOnCheckedChangeListener(genderListener);

         // The posted scroll runs after the current layout pass, so the ScrollView opens at its
         // top.
         postInitTask();
         
         initAgreement();
    }
	
	private void initAgreement() {
        // 要转换的地方写在<a href='此处'>点击事件</a>
        String str = "<a href=\"" + "http://www.appvendor.example/user_agree.html" + "\">"
                + AppUtils.getLocalizedString(R.string.createuser_xieyi2) + "</a>";
        // Html.fromHtml turns the anchor into a URLSpan, and LinkMovementMethod lets spans in the
        // text receive taps.
        agreementText.setText(Html.fromHtml(str));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        // 将TextView中的内容转化为可以操作的Spannable，并
        // 通过该对象获取其中的超链接对象集合
        CharSequence text = agreementText.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) agreementText.getText();
            URLSpan[] urlspans = spannable.getSpans(0, end, URLSpan.class);
            // Copies the text and strips every span, so only the replacement spans added below
            // remain and the default URLSpan handling is gone.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan urlspan : urlspans) {
                String scheme = urlspan.getURL();
                if (!TextUtils.isEmpty(scheme)) {
                    // Keeps the part before the first colon; for example, a URL starting "http:"
                    // yields "http".
                    scheme = scheme.substring(0, scheme.indexOf(":"));
                    // Only http and file links get a replacement span; any other link stays as
                    // plain text because clearSpans removed its span.
                    if (scheme.contains("http") || scheme.contains("file")) {
                        // 重写URLSpan
                        AgreemenURlSpan agreemenURlSpan = new AgreemenURlSpan(urlspan.getURL());
                        // 修改对应的点击事件
                        style.setSpan(agreemenURlSpan, spannable.getSpanStart(urlspan), spannable.getSpanEnd(urlspan),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            agreementText.setText(style);

        }
    }

	@Override
	public void onDateSelected(long time) {
	    birthday = time;
	    // A non-empty birthday label is the condition that submit treats as a chosen birthday.
	    birthdayText.setText(DateUtils.formatChineseDate(time));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1 && resultCode == RESULT_OK) {
			// The picker returns a list under "key_avatarpath", and only its first entry's large
			// picture is used.
			ArrayList<JyPhoto> photos = data.getParcelableArrayListExtra("key_avatarpath");
			if(null != photos && !photos.isEmpty()) {
			    DisplayOptions config = new DisplayOptions();
		        avatarPath = photos.get(0).getLargePicture();
		        ImageDisplayHelper.displayImage(avatarPath, avatarView, config);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
	    // isQuickClick comes from the base activity; when it returns true, the tap is ignored.
	    if(isQuickClick(v)){
	        return;
	    }
		switch (v.getId()) {
		case R.id.createuser_birthday_layout:
		    // The popup is created on the first tap, then reused with the same listener and
		    // settings.
		    if(null== birthdayDialog){
		        birthdayDialog = new DatePickerPopup(this,R.string.date_birthday_title);
		        birthdayDialog.setWheelCyclic(false);
		        birthdayDialog.setDateListener(this);
		    }
		    birthdayDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.createuser_btn:
			submit();
			break;
		default:
			break;
		}
	}
	private void postInitTask() {
	    handler = new Handler();
        handler.post(new Runnable(){
            @Override
            public void run() {
              scrollView.fullScroll(ScrollView.FOCUS_UP);//ScrollView滑动到顶端
            }
        });
    }
	
	final void submit(){
	    // Clears any earlier error before checking the fields again.
	    errorLayout.setVisibility(View.GONE);
	    // The offline check runs before field validation: with no network, a toast shows for 1000
	    // and nothing else is checked.
	    if(!AppUtils.isNetworkConnected(this)){
            TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s,
                    R.drawable.tips_tanchuang_toast_wuwangluo,
                    AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
            return;
        }
	    String name = nameEdit.getText().toString().trim();
	    if(TextUtils.isEmpty(name) || TextUtils.isEmpty(avatarPath) 
	    		|| gender == -1 || TextUtils.isEmpty(birthdayText.getText().toString())){
	    	// Checks run in the order avatar, name, birthday, gender, and only the first failure
	    	// is shown; for example, with avatar and name set but no birthday or gender, only the
	    	// birthday error appears.
	    	if (TextUtils.isEmpty(avatarPath)) {
	    		//头像为空
	    		errorLayout.setVisibility(View.VISIBLE);
	            errorText.setText(getResources().getString(R.string.user_info_select_touxiang_error));
	            // The shared handler hides the banner after 3000 ms.
	            handler.postDelayed(hideErrorTask, 3000);
			} else if(TextUtils.isEmpty(name)){
				//姓名为空
				errorLayout.setVisibility(View.VISIBLE);
	            errorText.setText(getResources().getString(R.string.user_info_select_name_error));
	            handler.postDelayed(hideErrorTask, 3000);
			} else if(TextUtils.isEmpty(birthdayText.getText().toString())){
				//生日为空
				errorLayout.setVisibility(View.VISIBLE);
	            errorText.setText(getResources().getString(R.string.user_info_select_birthday_error));
	            handler.postDelayed(hideErrorTask, 3000);
			} else if(gender < 0){
				//性别为空
				errorLayout.setVisibility(View.VISIBLE);
	            errorText.setText(getResources().getString(R.string.user_info_select_sex_error));
	            handler.postDelayed(hideErrorTask, 3000);
			}
	        return;
	    }
	    final ContactInfo info = new ContactInfo();
	    info.setName(name);
	    info.setType(1);
	    info.setAvatar(avatarPath);
	    // Gender and birthday are sent as strings; for example, gender 1 becomes "1".
	    info.setGender(String.valueOf(gender));
	    info.setBirthday(String.valueOf(birthday));
	    // The loading dialog stays up until onAck dismisses it.
	    showLoadingDialog(false);
	    SessionManager.getInstance().updateProfile(info, new LoginCallback(){

            @Override
            public void onAck(ResponseEntity response) {
              dismissLoadingDialog();  
              // A non-zero result code shows a failure prompt and keeps this screen open, so the
              // user can submit again.
              if(response.getResultCode() != 0){
                  Utils.showFailPromt(CreateUserActivity.this, response.getResultCode());
                  return;
              }
              finish();
              QinJianMainActivity.start(CreateUserActivity.this);
            }
            
        });
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Removes a pending hideErrorTask so it does not run after the activity is destroyed.
	    handler.removeCallbacks(hideErrorTask);
	}
	
	private Runnable hideErrorTask = new Runnable() {
        @Override
        public void run() {
            errorLayout.setVisibility(View.GONE);
        }
    };
	
	private class CloseClickListener implements View.OnClickListener { 
	    @Override
	    public void onClick(View v) { 
	        finish();
	    }
	}
	
	/**
	 * Replaces the default URLSpan so that a tap opens BrowserActivity inside the app with the
	 * same URL.
	 */
	private class AgreemenURlSpan extends ClickableSpan {

		private String url;

		AgreemenURlSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			 BrowserActivity.start(CreateUserActivity.this, url,0,true);
		}

        /**
         * Draws the link in the paint's link color, without an underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // 设置字体颜色
            ds.setColor(ds.linkColor);
            // 去掉下划线
            ds.setUnderlineText(false);
        }
	}
	
	/**
	 * Maps the checked button id to gender; any other id leaves gender unchanged, and every change
	 * hides the error banner.
	 */
	private class RadioOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch(checkedId){
            case R.id.createuser_gender_male_btn:
                gender = 1;
                break;
            case R.id.createuser_gender_female_btn:
                gender = 0;
                break;
            default:
                break;
            }
            errorLayout.setVisibility(View.GONE);
        }
	    
	}
}
