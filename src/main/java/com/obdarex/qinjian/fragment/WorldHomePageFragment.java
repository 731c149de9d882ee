/*
 * Hosts the world home screen: a two-page ViewPager with a featured feed and a follow feed, a tab
 * bar bound to the pager, buttons that open search and notifications, and an image that switches
 * the follow feed between two tabs. Views are bound in onViewCreated, and then a pull request of
 * type 4 is sent. When a LabelListRequest ack arrives, its group messages go into dataList and,
 * for type 4, WorldHomePageCheckRunnable is posted to the UI thread. onDestroy tears down the
 * current-user cache and the item cache and stops the player.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.GroupMessage;
import com.obdarex.core.process.event.LabelListRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.ChatCommandSender;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.WorldNotifyListActivity;
import com.obdarex.qinjian.activity.WorldSearchActicity;
import com.obdarex.qinjian.audio.XiamiPlayer;
import com.obdarex.qinjian.feed.CurrentUserCache;
import com.obdarex.qinjian.feed.ItemCache;
import com.obdarex.qinjian.views.FeedPraiseAnimView;
import com.obdarex.qinjian.views.WorldHomeTabBar;

import java.util.Arrays;
import java.util.List;

public class WorldHomePageFragment extends QinJianBaseFragment implements View.OnClickListener {
	
	View notifyImage;
	View notifyPoint; 
	private View searchView;
	ImageView followImage;
	WorldHomeTabBar tabBar;
	ViewPager pager;
	private PagerAdapter pagerAdapter;
	WorldFeaturedFragment featuredFragment;
	WorldFollowFragment followFragment;
	
	/**
	 * Either 0 or 1; the follow image click flips it and passes it to followFragment.switchTab.
	 */
	int followState = 0;
	private FeedPraiseAnimView praiseAnimView;
	/**
	 * Written in onAck just before the check runnable is posted.
	 */
	List<GroupMessage> dataList;
	
	private ViewPager.OnPageChangeListener pageChangeListener = new WorldHomePageChangeListener(this);//页面滑动监听

	public static WorldHomePageFragment newInstance() {
		return new WorldHomePageFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_worldhomepage, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initViews(view);
		loadData();
		
	}

	private void initViews(View view) {
		notifyImage = view.findViewById(R.id.worldhome_notify_img);
		notifyImage.setOnClickListener(this);
		notifyPoint = view.findViewById(R.id.worldhome_notify_point);
		notifyPoint.setOnClickListener(this);
		
		searchView = view.findViewById(R.id.worldhome_search_view);
		followImage = (ImageView) view.findViewById(R.id.worldhome_follow_img);
		searchView.setOnClickListener(this);
		followImage.setOnClickListener(this);
		
		tabBar = (WorldHomeTabBar)view.findViewById(R.id.worldhome_tabbar);
		pager = (ViewPager) view.findViewById(R.id.worldhome_pager);
		praiseAnimView = (FeedPraiseAnimView) view.findViewById(R.id.feedflow_animlayout);
		
		// With only two pages, this keeps both page fragments attached while the other page is
		// shown.
		pager.setOffscreenPageLimit(2);
		pager.setOnPageChangeListener(pageChangeListener);
		
		FragmentManager childManager = getChildFragmentManager();
		// FragmentPagerAdapter adds its pages under the tag "android:switcher:" + pager id + ":" +
		// position, so after recreation the existing children are reused instead of creating
		// duplicates next to them.
		Fragment restoredFeatured = childManager.findFragmentByTag("android:switcher:" + pager.getId() + ":0");
		Fragment restoredFollow = childManager.findFragmentByTag("android:switcher:" + pager.getId() + ":1");
		featuredFragment = restoredFeatured instanceof WorldFeaturedFragment
				? (WorldFeaturedFragment) restoredFeatured : WorldFeaturedFragment.newInstance();
		followFragment = restoredFollow instanceof WorldFollowFragment
				? (WorldFollowFragment) restoredFollow : WorldFollowFragment.newInstance();
		
		// Both feeds draw their praise animation into the one shared overlay view.
		featuredFragment.setPraiseAnimView(praiseAnimView);
		followFragment.setPraiseAnimView(praiseAnimView);

		// The list order sets the page index: 0 is featured and 1 is follow, which matches the
		// tags looked up above and tab 0 selected below.
		List<QinJianBaseFragment> fragments = Arrays.asList(new QinJianBaseFragment[]{featuredFragment, followFragment});
		pagerAdapter = new HomePagerAdapter(childManager, fragments);
		
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		tabBar.selectTab(0);
		tabBar.setViewPager(pager);
	}
	
	private void loadData() {
		CurrentUserCache.getInstance();
		ChatCommandSender.sendPullRequest(4);
	}

	@Override
	protected void onInit() {
		eventIds.add(36871);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.worldhome_search_view:
			WorldSearchActicity.start(host);
			break;
		case R.id.worldhome_notify_img:
		// Both notification views open the same list, and opening it hides the notification point.
		case R.id.worldhome_notify_point:
			notifyPoint.setVisibility(View.GONE);
			WorldNotifyListActivity.start(host);
			break;
		case R.id.worldhome_follow_img:
			// The first tap sets state 1 with the selected icon, and the next tap goes back to 0
			// with the normal icon.
			if(followState==0){
				followState = 1;
				followImage.setImageResource(R.drawable.button_guanzhuliebiao_s_m);
			}else{
				followState = 0;
				followImage.setImageResource(R.drawable.button_guanzhuliebiao_n_m);
			}
			followFragment.switchTab(followState);
			break;
		}
	}
	
	@Override
	public void onAck(ResponseEntity entity) {
		// Only LabelListRequest acks are handled, and the UI work is posted with runOnUiThread.
		if(entity instanceof LabelListRequest){
			LabelListRequest req = (LabelListRequest) entity;
			dataList = req.getGroupMessages();
			if(req.getType() == 4){
				host.runOnUiThread(new WorldHomePageCheckRunnable(this));
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// These are reached through getInstance, so clearing them here affects everything else
		// that shares them.
		CurrentUserCache.getInstance().destroy();
		ItemCache.getInstance().release();
		XiamiPlayer.getInstance().stop();
	}

	/**
	 * Serves fragments from a fixed list instead of creating them; FragmentPagerAdapter only calls
	 * getItem for a position that has no fragment under its tag yet.
	 */
	private static class HomePagerAdapter extends FragmentPagerAdapter{

		private List<QinJianBaseFragment> fragments;

		public HomePagerAdapter(FragmentManager fm, List<QinJianBaseFragment> f){
			super(fm);
			this.fragments = f;
		}

		/**
		 * The position must be 0 or 1, because the list is not bounds-checked.
		 */
		public QinJianBaseFragment getFragment(int position){
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return getFragment(position);
		}
	}
}
