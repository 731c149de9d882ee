/*
 * Screen for adding a contact to a device, shown as two pager pages: a number-entry fragment and a
 * phone fragment, both built from the device info that start() puts in the intent. Two tab buttons
 * move the pager. This activity is the adapter's page callback, so onPageSelected2 restyles the
 * tabs to match the selected page. Without device info the screen finishes at once and builds no
 * views. Only results for request 10 are passed on, and only to the phone fragment.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.AddQinjianNumberFragment;
import com.obdarex.qinjian.fragment.AddQinjianPhoneFragment;
import com.obdarex.qinjian.views.FragmentViewPagerAdapter;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;

public class AddNewContactsActivity extends QinJianBaseActivity implements FragmentViewPagerAdapter.PageCallback {
    private Button firstTabButton;
        public TitleLayout titleLayout;

    private Button secondTabButton;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private AddQinjianNumberFragment numberFragment;
    private AddQinjianPhoneFragment phoneFragment;
    private JyQLoveDeviceInfo deviceInfo;
    private  Context context;
    /**
     * The device info goes under "key_content", the same key onCreate reads back with
     * getParcelableExtra.
     */
    public static void start(Context context, JyQLoveDeviceInfo deviceInfo){
        Intent intent = new Intent(context, AddNewContactsActivity.class);
        intent.putExtra("key_content", deviceInfo);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceInfo = getIntent().getParcelableExtra("key_content");
        context = this;
        // Finishing here skips setContentView and every init step, so views, fragments and the
        // adapter stay unset.
        if(deviceInfo == null){
            finish();
        }else {
            setContentView(R.layout.activity_add_new_contacts);
            // initViews must run before initTitleBar, because titleLayout is only looked up in
            // initViews.
            initViews();
            initTitleBar();
            initViewPager();
        }
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<>();
        numberFragment = AddQinjianNumberFragment.newInstance(deviceInfo);
        phoneFragment = AddQinjianPhoneFragment.newInstance(deviceInfo);
        // Index 0 is the number fragment and index 1 the phone fragment, matching the indexes
        // given to TabClickListener in initViews and the cases in onPageSelected2.
        fragments.add(numberFragment);
        fragments.add(phoneFragment);
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
                getSupportFragmentManager(), viewPager, fragments);
        // Registering this activity routes page changes to the onPageScrolled2, onPageSelected2
        // and onPageScrollStateChanged2 callbacks below.
        adapter.setPageCallback(this);
    }

    private void initTitleBar(){
        titleLayout.setMiddleTextSimple(this.getResources().getString(R.string.add_a_new_contact), 0, null);
        titleLayout.setLeftTextSimple(null, R.drawable.white_back, new BackClickListener(this));

    }
    private void initViews() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        firstTabButton = (Button) findViewById(R.id.button1);
        secondTabButton = (Button) findViewById(R.id.button2);
        firstTabButton.setOnClickListener(new TabClickListener(0));
        secondTabButton.setOnClickListener(new TabClickListener(1));
    }

    @Override
    public void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected2(int position) {
        // The selected tab gets dark text (#2B3139) on the tab background drawable, and the other
        // gets white text on a transparent drawable; any position other than 0 or 1 leaves both
        // tabs unchanged.
        switch (position){
            case 0:
                firstTabButton.setTextColor(Color.parseColor("#2B3139"));
                secondTabButton.setTextColor(Color.parseColor("#ffffff"));
                firstTabButton.setBackground(getResources().getDrawable(R.drawable.add_qlove_device_tab_item_background));
                secondTabButton.setBackground(getResources().getDrawable(R.drawable.transparent));
                break;
            case 1:
                secondTabButton.setTextColor(Color.parseColor("#2B3139"));
                firstTabButton.setTextColor(Color.parseColor("#ffffff"));
                secondTabButton.setBackground(getResources().getDrawable(R.drawable.add_qlove_device_tab_item_background));
                firstTabButton.setBackground(getResources().getDrawable(R.drawable.transparent));
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged2(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 with RESULT_OK reaches phoneFragment; for example request 10 with
        // RESULT_CANCELED, or any other request code, is dropped here.
        if(requestCode == 10 && resultCode == Activity.RESULT_OK){
            phoneFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each button keeps the page index it was built with (0 or 1 in initViews), and a click only
     * moves the pager to that page.
     */
    public class TabClickListener implements View.OnClickListener{
        private int tabIndex = 0;
        public TabClickListener(int index){
            this.tabIndex = index;
        }

        @Override
        public void onClick(View view) {
            viewPager.setCurrentItem(tabIndex);
        }
    }
}
