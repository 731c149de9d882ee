/*
 * Runs the world search screen. It opens on the search record fragment with the keyboard up. A
 * search hides the keyboard, records the query in history and replaces the record fragment with a
 * result fragment built from the current text. Both fragments use the same container, so only one
 * shows at a time.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.WorldSearchHistoryHelper;
import com.obdarex.qinjian.fragment.WorldSearchFragment;
import com.obdarex.qinjian.fragment.WorldSearchRecodeFragment;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.JyCustomLimitEditText;

/**
 * 世界搜索
 */
public class WorldSearchActicity extends QinJianBaseActivity implements View.OnClickListener {

	JyCustomLimitEditText searchEdit;
	
	private WorldSearchRecodeFragment recordFragment;
	private WorldSearchFragment searchFragment;
	
	/**
	 * Built with this activity when the field is initialised, and handed to the record fragment in
	 * showSearchRecord.
	 */
	private OnSearchListener searchListener = new WorldSearchSelectListener(this);
	
	public static void start(Context context) {
		Intent starter = new Intent(context, WorldSearchActicity.class);
		context.startActivity(starter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_world_search);
		// Views are set up first so searchEdit exists before the fragment is added and the
		// keyboard is shown for it.
		initViews();
		initFragment();

		AppUtils.showKeyboard(searchEdit);
	}
	
	private void initFragment() {
		showSearchRecord();
	}
	
	private void showSearchRecord() {
		// replace swaps out whatever fragment is in the container. commitAllowingStateLoss lets
		// the commit go through even after the activity state is saved, but the change can then be
		// lost if that state is restored.
		recordFragment = WorldSearchRecodeFragment.newInstance(searchListener);
		// 添加
		getSupportFragmentManager().beginTransaction().replace(R.id.world_search_content, recordFragment, WorldSearchRecodeFragment.class.getSimpleName()).commitAllowingStateLoss();
	}

	protected void showSearchResult() {
		// The query is read from the edit text at call time and passed to the new fragment.
		searchFragment = WorldSearchFragment.newInstance(searchEdit.getText().toString());
		// 添加
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.world_search_content, searchFragment, WorldSearchFragment.class.getSimpleName())
				.commitAllowingStateLoss();
	}

	private void initViews() {
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		findViewById(R.id.title_right_text).setOnClickListener(this);
		searchEdit = (JyCustomLimitEditText) findViewById(R.id.title_middletop_text);
		// Queries are capped at 16 characters, and the keyboard shows a search action that
		// WorldSearchEditorActionListener receives.
		searchEdit.setMaxLength(16);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setOnEditorActionListener(new WorldSearchEditorActionListener(this));
	}
	
	/**
	 * Steps run in order: hide the keyboard, add the query to history, then show the results.
	 * onClick rejects empty text before calling here.
	 */
	final void performSearch() {
		
		AppUtils.hideKeyboard(this);
		
		WorldSearchHistoryHelper.getInstance().addHistory(searchEdit.getText().toString());

		showSearchResult();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
			
		case R.id.title_right_text:
			// An empty query does nothing and leaves the record fragment in place.
			if (TextUtils.isEmpty(searchEdit.getText().toString())) {
				return;
			}
			performSearch();
			break;
		}
	}
	
	/**
	 * Callback for a chosen search query. searchListener implements it and is passed to the record
	 * fragment.
	 */
	public interface OnSearchListener {
		
		void onSearch(String query);
	}
}
