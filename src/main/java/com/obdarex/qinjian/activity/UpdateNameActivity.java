/*
 * Single-line editor that receives a starting name and a title through the intent, limits input to
 * 12 characters and returns the trimmed text under "key_name" with RESULT_OK. Callers start it for
 * a result from an activity or a fragment, and the result arrives with their request code. Text,
 * key, clear, back and save behaviour lives in separate listener classes that each receive this
 * activity, while saveName holds the logic that validates and returns the result.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.JyCustomLimitEditText;
import com.obdarex.qinjian.views.TitleLayout;

public class UpdateNameActivity extends QinJianBaseActivity {
	/**
	 * Extra key for the title; it is public, static and not final.
	 */
	public static String titleKey="KEY_Title";
	JyCustomLimitEditText inputEditText;
	ImageView closeButton;
	TitleLayout titleLayout; 
	String originalName;
	String title;
	TextView inputHint;
	/**
	 * The context is cast to Activity, so passing any other Context type throws
	 * ClassCastException.
	 */
	public static void start(Context Context,int requestCode,String name,String  title){
		Intent intent=new Intent(Context, UpdateNameActivity.class);
		intent.putExtra("key_name", name);
		intent.putExtra(titleKey, title);
		((Activity)Context).startActivityForResult(intent, requestCode);
	}
	
	public static void startForFragment(Fragment fragment,int requestCode,String name,String  title){
		Intent intent=new Intent(fragment.getActivity(), UpdateNameActivity.class);
		intent.putExtra("key_name", name);
		intent.putExtra(titleKey, title);
		// Uses Fragment.startActivityForResult so the result is delivered to the fragment's
		// onActivityResult.
		fragment.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_updatename);

		originalName=getIntent().getStringExtra("key_name");
		title=getIntent().getStringExtra(titleKey);
		// A missing or empty title falls back to the localized user_set_name string.
		if(TextUtils.isEmpty(title)){
			title= AppUtils.getLocalizedString(R.string.user_set_name);
		}
		initViews();
	}
	private void initViews(){
		inputHint = (TextView)findViewById(R.id.updatename_input_text_hint);
		titleLayout=(TitleLayout)findViewById(R.id.titlebar);
		titleLayout.setLeftImage(R.drawable.button_back_n_m, new UpdateNameBackClickListener(this));
		titleLayout.setMiddleTextSimple(title,0,null);
		titleLayout.setBackgroundColor(AppUtils.getResColor(R.color.g9));
		titleLayout.setRightTextSimple(getResources().getString(R.string.confirm), getResources().getColor(R.color.g4), new UpdateNameSaveClickListener(this));
		inputEditText=(JyCustomLimitEditText)findViewById(R.id.updatename_input);
		closeButton = (ImageView)findViewById(R.id.updatename_close);
		// The clear button starts hidden.
		closeButton.setVisibility(View.GONE);
		inputEditText.setMaxLength(12);
		inputEditText.setListener(new UpdateNameTextWatcher(this));
		inputEditText.setOnKeyListener(new UpdateNameKeyListener(this));
		closeButton.setOnClickListener(new UpdateNameClearClickListener(this));
		// Reads the same "key_name" extra that onCreate already stored in originalName.
		final String name = getIntent().getStringExtra("key_name");

		// The confirm label gets colour g2 and becomes clickable only when a non-empty name was
		// prefilled; otherwise it is colour g7 and neither the label nor its container is
		// clickable.
		if(!TextUtils.isEmpty(name)){
			inputEditText.setText(name);
			titleLayout.getRightLabel().setTextColor(getResources().getColor(R.color.g2));
			titleLayout.getRightLabel().setClickable(true);
			titleLayout.getRightContent().setClickable(true);
		}else{
			titleLayout.getRightLabel().setClickable(false);
			titleLayout.getRightContent().setClickable(false);
			titleLayout.getRightLabel().setTextColor(getResources().getColor(R.color.g7));
		}
		inputEditText.requestFocus();
	}
	final void saveName(){
		// Trimming means input made only of spaces counts as empty and shows the error toast; "
		// Ann " is returned as "Ann".
		String input=inputEditText.getText().toString().trim();
		if(!TextUtils.isEmpty(input)){
			// The launching intent is reused as the result, so the title extra goes back too and
			// "key_name" is overwritten with the new text.
			Intent intent=getIntent();
			intent.putExtra("key_name", input);
			setResult(RESULT_OK, intent);
			AppUtils.hideKeyboard(this);
			finish();
		}else {
			ToastUtils.show(AppUtils.getResString(R.string.user_set_name_error_tips));
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
