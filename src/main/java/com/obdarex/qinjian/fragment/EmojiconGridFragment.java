/*
 * Shows pages of emoji for a picker. The People set is loaded, split into ViewPager pages with a
 * row of indicator images, and taps go to the listener or, for the delete icon, to the backspace
 * handler. onViewCreated gives the pager an adapter over the still-empty pageViews list and posts
 * EmojiPagerBuildTask to run on a later pass of uiHandler. The page-change listener marks the
 * current page's indicator as selected and expects indicatorViews to hold pageCount entries by
 * then.
 */
package com.obdarex.qinjian.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.EmojiAdapter;
import com.obdarex.qinjian.adapter.EmojiPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiconGridFragment extends QinJianBaseFragment  implements AdapterView.OnItemClickListener,
EmojiAdapter.RepeatListener {


	public interface OnEmojiconSelectedListener {
		void onEmojiconSelected(com.rockerhieu.emojicon.emoji.Emojicon emojicon);
	}
	private OnEmojiconSelectedListener listener;
	private com.rockerhieu.emojicon.EmojiconsFragment.OnEmojiconBackspaceClickedListener deleteHandler;

	/**
	 * layoutResId, columnCount and rowCount are static, so each call overwrites them for every
	 * instance. emojisPerPage belongs to the instance and replaces its default of 23.
	 */
	public static EmojiconGridFragment newInstance(final OnEmojiconSelectedListener listener, final com.rockerhieu.emojicon.EmojiconsFragment.OnEmojiconBackspaceClickedListener deleteHandler,
		final int layoutResId, final int columnCount, final int rowCount, int size) {
		EmojiconGridFragment fragment = new EmojiconGridFragment();
		fragment.listener = listener;
		fragment.deleteHandler = deleteHandler;
		fragment.layoutResId = layoutResId;
		fragment.columnCount = columnCount;
		fragment.rowCount = rowCount;
		fragment.emojisPerPage = size;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The array and the list view come from the same People.DATA, so emojicons always has the
		// array's length and cannot change size.
		emojiconArray = com.rockerhieu.emojicon.emoji.People.DATA;
		emojicons = Arrays.asList(emojiconArray);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(layoutResId, container, false);
	}

	//显示及指示器
	ViewPager pager;
	LinearLayout indicatorLayout;
	List<com.rockerhieu.emojicon.emoji.Emojicon> emojicons ;
	int pageCount;

	List<View> pageViews ;
	List<ImageView> indicatorViews;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initViews(view);
		initPager();
	}

	private void initViews(View rootView) {
		pager = (ViewPager) rootView.findViewById(R.id.phiz_viewpaper);
		indicatorLayout = (LinearLayout) rootView.findViewById(R.id.phiz_page);
	}

	EmojiPagerAdapter pagerAdapter;
	/**
	 * 分页处理
	 * 1.填充ViewPager的数据适配器
	 */
	private void initPager() {
		pageViews = new ArrayList<View>();
		indicatorViews = new ArrayList<ImageView>();
		pagerAdapter = new EmojiPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new EmojiPageChangeListener());
		pager.setCurrentItem(0);

		// The build is posted rather than run inline, so it happens after this call returns, once
		// the pager and indicator layout are in place.
		uiHandler.post(new EmojiPagerBuildTask(EmojiconGridFragment.this));
	}

	/**
	 * 计算页数
	 */
	@SuppressLint("UseSparseArrays")
	void computePageCount(int columnCount) {
		// Ceiling division of the emoji count by the given value. For example, 50 emojis with 23
		// gives 50/23 = 2, plus 1 for the remainder, so 3 pages. The parameter hides the static
		// field of the same name, and 0 throws ArithmeticException.
		pageCount = emojicons.size() % columnCount == 0 ? emojicons.size() / columnCount
				: emojicons.size() / columnCount + 1;
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the Emojicon array as a Serializable under the key "emojicons".
		outState.putSerializable("emojicons", emojiconArray);
	}

	private static int layoutResId;
	static int columnCount;
	static int rowCount;
	int emojisPerPage = 23;


	private com.rockerhieu.emojicon.emoji.Emojicon[] emojiconArray;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final com.rockerhieu.emojicon.emoji.Emojicon emoji = (com.rockerhieu.emojicon.emoji.Emojicon) parent.getItemAtPosition(position);
		// The delete key is recognized by its icon resource, not by its position, and the tapped
		// view is passed on to the backspace handler.
		if (emoji.getIcon() == R.drawable.img_emoji_delete_icon) {
			if (deleteHandler != null) {
				deleteHandler.onEmojiconBackspaceClicked(view);
			}
		} else {
			if (listener != null) {
				listener.onEmojiconSelected(emoji);
			}
		}
	}

	/**
	 * Created when the fragment is constructed, so it posts to the looper of the thread that
	 * creates the fragment.
	 */
	private Handler uiHandler = new Handler();


	@Override
	public void onRepeat() {
		if (deleteHandler != null) {
			// Repeat events pass no view, so the backspace handler must accept null.
			deleteHandler.onEmojiconBackspaceClicked(null);
		}
	}

	/**
	 * 表情页切换时，更新指示器的选中状态
	 */
	private class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int current) {
			// Loops up to pageCount and reads indicatorViews by index. The build task must already
			// have added at least pageCount indicators, or get throws IndexOutOfBoundsException.
			for (int i = 0; i < pageCount; i++) {
				ImageView imageView = indicatorViews.get(i);
				if (current == i) {
					imageView.setSelected(true);
				} else {
					imageView.setSelected(false);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
