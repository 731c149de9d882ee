/*
 * Hosts a QLoveSelectGroupFragment built from the device (key_content) and contact list
 * (key_content_1) in the intent. initData finishes the screen when either is missing, and
 * initFragment places the fragment into the content container, tagged with its class's simple
 * name.
 */
package com.obdarex.qinjian.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.QLoveSelectGroupFragment;

import java.util.ArrayList;

public class QLoveSelectGroupActivity extends QinJianBaseActivity{
	
	private ArrayList<JyQLoveContact> contacts;
	private JyQLoveDeviceInfo deviceInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectgroup);
		initData();
		initFragment();
	}
	
	private void initData() {
		deviceInfo = getIntent().getParcelableExtra("key_content");
		contacts = getIntent().getParcelableArrayListExtra("key_content_1");
		if(deviceInfo == null || contacts == null) {
			finish();
		}
	}

	private void initFragment() {
		QLoveSelectGroupFragment fragment = QLoveSelectGroupFragment.newInstance(deviceInfo, contacts);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, fragment, QLoveSelectGroupFragment.class.getSimpleName());
        // Allowing state loss avoids the exception thrown when committing after state is saved.
        // The cost is that this transaction can be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
	}

}
