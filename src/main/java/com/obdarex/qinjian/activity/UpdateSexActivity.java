/*
 * Two-row picker that receives the current value under "key_sex" and returns the chosen value
 * under the same key with RESULT_OK. The first row stands for 1 and the second for 0, and the row
 * matching the incoming value starts checked. Clicking a row, or checking its box, marks only that
 * row and finishes at once. Each inner listener keeps its own row value and redraws both rows from
 * it, so the two rows never disagree.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.LeftTwoTextRightCheckLayout;
import com.obdarex.qinjian.views.TitleLayout;

public class UpdateSexActivity extends QinJianBaseActivity {
	private TitleLayout titleLayout;

	private LeftTwoTextRightCheckLayout menLayout,womenLayout;
	
	/**
	 * The context is cast to Activity, so a non-Activity context throws ClassCastException.
	 */
	public static void start(Context context,int requestCode,int sex){
		Intent intent=new Intent(context,UpdateSexActivity.class);
		intent.putExtra("key_sex", sex);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	
	private int sex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_sex);
		// Defaults to -1 when the extra is missing, and then neither row starts checked.
		sex=getIntent().getIntExtra("key_sex", -1);
		initTitleBar();
		initSexItems();
	}
	
	private void initSexItems() {
		menLayout=(LeftTwoTextRightCheckLayout)findViewById(R.id.sex_men);
		womenLayout=(LeftTwoTextRightCheckLayout)findViewById(R.id.sex_women);
		menLayout.setLeftTextStyle(getResources().getString(R.string.user_sex_men), R.dimen.t4, getResources().getColor(R.color.g2));
		menLayout.setRightCheck(1==sex, R.drawable.button_xuanzhe_s_m, R.drawable.button_xuanzekuang_n_m, new SexCheckListener(1));
		menLayout.setOnClickListener(new SexClickListener(1));
		menLayout.setBackgroundColor(AppUtils.getResColor(R.color.g9));
		menLayout.getSecondLeftText().setVisibility(View.GONE);
		womenLayout.setLeftTextStyle(getResources().getString(R.string.user_sex_women), R.dimen.t4, getResources().getColor(R.color.g2));
		womenLayout.setRightCheck(0==sex, R.drawable.button_xuanzhe_s_m, R.drawable.button_xuanzekuang_n_m, new SexCheckListener(0));
		womenLayout.setOnClickListener(new SexClickListener(0));
		womenLayout.setBackgroundColor(AppUtils.getResColor(R.color.g9));
		womenLayout.getSecondLeftText().setVisibility(View.GONE);

		womenLayout.setRightCheck(0==sex, 0, 0, null);
		menLayout.setRightCheck(1==sex, 0, 0, null);
		
	}

	/**
	 * This field shadows the activity's sex field and holds the row's own value (1 or 0), not the
	 * incoming value.
	 */
	class SexCheckListener implements CheckBoxView.OnCheckedChangeListener{
		private int sex;
		public SexCheckListener(int sex){
			this.sex=sex;
		}
		
		@Override
		public void onCheckedChanged(int resId, boolean checked) {
			// Example: checking the second row (value 0) sets it to true and the first row to
			// false, then returns key_sex=0 and closes.
			if(checked){
				womenLayout.setRightCheck(0==sex, 0, 0, null);
				menLayout.setRightCheck(1==sex, 0, 0, null);
				// The launching intent is reused as result data, and its original "key_sex" is
				// replaced by the chosen value.
				final Intent dataIntent=getIntent();
				dataIntent.putExtra("key_sex", sex);
				setResult(RESULT_OK,dataIntent);
				finish();
			}else {
				// When a box is unchecked, both rows are redrawn from this row's value, so the row
				// shows as checked again and the screen stays open.
				womenLayout.setRightCheck(0==sex, 0, 0, null);
				menLayout.setRightCheck(1==sex, 0, 0, null);
			}
		}
	}
	
	/**
	 * A click on the whole row has the same effect as checking its box: both rows are updated and
	 * the result is returned immediately.
	 */
	class SexClickListener implements View.OnClickListener {
		private int sex;

		public SexClickListener(int sex) {
			this.sex = sex;
		}

		@Override
		public void onClick(View v) {
			womenLayout.setRightCheck(0==sex, 0, 0, null);
			menLayout.setRightCheck(1==sex, 0, 0, null);
			final Intent dataIntent=getIntent();
			dataIntent.putExtra("key_sex", sex);
			setResult(RESULT_OK,dataIntent);
			finish();
		}
	}
	
	private void initTitleBar() {
		titleLayout=(TitleLayout)findViewById(R.id.titlebar);
		titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new UpdateSexBackClickListener(this));
		titleLayout.setMiddleTextSimple(getResources().getString(R.string.user_set_sex), 0, null);
	}
}
