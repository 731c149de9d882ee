package com.obdarex.qinjian.activity;

import android.os.Bundle;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.ZhuanfaGroupSelectFragment;

/**
 * 转发时选择群组
 */
public class ZhuanfaGroupSelectActivity extends QinJianBaseActivity {
	
	private ZhuanfaGroupSelectFragment selectFragment;
	private int groupType = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanfa_selectgroup);
		// key_type defaults to 0 when absent. It must be read before initFragment builds the fragment
		// from it.
		groupType = getIntent().getIntExtra("key_type",0);
		initFragment();
	}

	private void initFragment() {
		selectFragment = ZhuanfaGroupSelectFragment.newInstance(groupType);
		// 添加
		getSupportFragmentManager().beginTransaction().replace(R.id.zhuanfa_selectgroup_content, selectFragment,
				selectFragment.getClass().getSimpleName()).commitAllowingStateLoss();
	}

}
