/*
 * Hosts a GroupTemplateFragment, created with newInstance(1), under a title bar with a back button
 * and a hidden right label.
 */
package com.obdarex.qinjian.activity;

import android.os.Bundle;
import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.GroupTemplateFragment;
import com.obdarex.qinjian.views.TitleLayout;

public class GroupTempletActivity extends QinJianBaseActivity{

	private TitleLayout titleLayout;
	private GroupTemplateFragment templateFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grouptemplet);
		initViews();
	}
	
	private void initViews(){
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftImage(R.drawable.button_back_n_m, new GroupTempletFinishClickListener(this));
		titleLayout.setMiddleTextSimple(getResources().getString(R.string.creategroup_templet), 0, null);
		titleLayout.getRightLabel().setVisibility(View.GONE);
		
		// replace swaps out whatever fragment is in grouplist_content and tags the new one with
		// its class's simple name. commitAllowingStateLoss avoids the IllegalStateException a
		// plain commit throws after state has been saved.
		templateFragment = GroupTemplateFragment.newInstance(1);
		getSupportFragmentManager().beginTransaction().replace(R.id.grouplist_content, templateFragment, templateFragment.getClass().getSimpleName()).commitAllowingStateLoss();
	}
	
}
