/*
 * Area picker that hosts province, city and county fragments in R.id.area_content, starting at
 * level 0 with the county fragment. Fragments report selections through UserAreaSelectCallback,
 * which holds this activity. finishWithArea joins the stored names into one space-separated string
 * and returns it under "key_area" with RESULT_OK.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.SelectionCallback;
import com.obdarex.qinjian.fragment.UserAreaCityFragment;
import com.obdarex.qinjian.fragment.UserAreaCountyFragment;
import com.obdarex.qinjian.fragment.UserAreaProvinceFragment;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;

public class UserAreaSelectActivity extends QinJianBaseActivity {
	UserAreaProvinceFragment provinceFragment;// 省份
	protected UserAreaCityFragment cityFragment;// 城市
	UserAreaCountyFragment countyFragment;// 区县
	int currentLevel = 0;
	String provinceName = "";
	protected String cityName = "";
	protected String countyName = "";
	/**
	 * Created at field initialisation, so it exists before onCreate passes it to the county
	 * fragment.
	 */
	SelectionCallback fragmentListener = new UserAreaSelectCallback(this);
	public static void start(Context context,int requestCode){
		Intent intent=new Intent(context, UserAreaSelectActivity.class);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		initTitleBar();
		currentLevel = 0;
		countyFragment = UserAreaCountyFragment.newInstance(fragmentListener);
		showFragment(countyFragment);
	}
	
	void showFragment(Fragment fragment){
		// Replaces whatever is in the container, tagged by the fragment's simple class name.
		// commitAllowingStateLoss avoids an exception when state is already saved, but the change
		// may then be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.area_content,fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
	}
	

	private void initTitleBar() {

		TitleLayout layout = (TitleLayout) findViewById(R.id.titlebar);
		layout.setLeftTextSimple(null, R.drawable.button_back_n_m, new UserAreaBackClickListener(this));
		layout.setMiddleTextSimple(getResources().getString(
				R.string.user_set_area), 0, null);
	}

	protected void finishWithArea() {
		StringBuffer value = new StringBuffer();
		// When the province equals the localized user_area_china string, it is left out: province
		// X, city A and county B give "X A B", while that string as the province gives "A B".
		if (AppUtils.getResString(R.string.user_area_china).equals(
				provinceName)) {
			value.append(cityName).append(" ").append(countyName);
		} else {
			value.append(provinceName).append(" ").append(cityName).append(" ")
					.append(countyName);
		}
		Intent intent = getIntent();
		// Trimming removes only the outer spaces: all names empty gives "", but an empty city
		// still gives "X  B" with two inner spaces.
		intent.putExtra("key_area", value.toString().trim());
		setResult(RESULT_OK, intent);
		finish();
	}

}
