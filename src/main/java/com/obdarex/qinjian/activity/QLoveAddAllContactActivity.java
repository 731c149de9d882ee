/*
 * Hosts two contact-picking pages in a ViewPager, one for device contacts and one for phone
 * contacts, for the device passed in through start. The two tab labels switch pages by index. The
 * activity ends with a result through finishWithContacts or finishWithContact, which are public so
 * that code holding this activity can return a selection.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.QLoveOneSetMenuFragPagerAdapter;
import com.obdarex.qinjian.fragment.ContactFragment;
import com.obdarex.qinjian.fragment.QLoveOneMenuDeviceContactFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备添加联系人入口
 * 
 */
public class QLoveAddAllContactActivity extends QinJianBaseActivity{

	private JyQLoveDeviceInfo deviceInfo;
	private ImageView backImage;
	private ViewPager viewPager;
	
	TextView qloveTab;
	TextView phoneTab;
	
	private ArrayList<Fragment> fragments;
	private QLoveOneMenuDeviceContactFragment deviceContactFragment;
	private ContactFragment contactFragment;

	public static void start(Context context, JyQLoveDeviceInfo deviceInfo, int requestCode) {
		Intent intent = new Intent(context, QLoveAddAllContactActivity.class);
		// JyQLoveDeviceInfo is sent as a Parcelable extra and read back with getParcelableExtra in
		// onCreate.
		intent.putExtra("key_content", deviceInfo);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceInfo = getIntent().getParcelableExtra("key_content");
		// Without the device extra the activity closes before any layout is set, so initViews
		// never runs.
		if (deviceInfo == null){
			finish();
			return;
		}
		setContentView(R.layout.activity_add_all_contact);
		initViews();
	}
	
	private void initViews(){
		backImage = (ImageView)findViewById(R.id.title_left_img);
		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		
		fragments = new ArrayList<Fragment>();
		deviceContactFragment = QLoveOneMenuDeviceContactFragment.newInstance();
		contactFragment = ContactFragment.newInstance();
		// The order added here fixes the page indexes: 0 is the device contact page and 1 is the
		// phone contact page, matching the tab listeners below.
		fragments.add(deviceContactFragment);
		fragments.add(contactFragment);

		QLoveOneSetMenuFragPagerAdapter adapter = new QLoveOneSetMenuFragPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		qloveTab = (TextView)findViewById(R.id.textView_qinjian);
		qloveTab.setText(R.string.qlove_contacts);
		phoneTab = (TextView)findViewById(R.id.textView_phone);
		
		// Only the first tab is underlined. The empty page change listener leaves that styling
		// unchanged when the page changes.
		qloveTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		phoneTab.setText(R.string.phone_contacts);

		qloveTab.setOnClickListener(new TabClickListener(0));
		phoneTab.setOnClickListener(new TabClickListener(1));
	}
	
	/**
	 * Each instance remembers one page index and moves the pager there on click.
	 */
	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int index) {
			tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(tabIndex);
		}
	}
	
	public void finishWithContacts(List<JyQLoveContact> list){
		Intent intent = new Intent();
		// The cast requires the passed list to actually be an ArrayList, otherwise it throws
		// ClassCastException. The caller reads the contacts back under "key_contents".
		intent.putParcelableArrayListExtra("key_contents", (ArrayList<? extends Parcelable>) list);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	
    /**
     * 返回回调信息
     * @param nickname
     */
    public void finishWithContact(String mobile, String nickname) {
        // Returns a single contact as two string extras, "key_mobile" and "key_nickname", with
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("key_mobile", mobile);
        intent.putExtra("key_nickname", nickname);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
