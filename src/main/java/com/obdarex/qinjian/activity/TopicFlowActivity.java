/*
 * Hosts a TopicFlowFragment for one topic passed as the serializable "key_content" extra,
 * finishing at once if it is missing.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.core.process.db.entity.TopicEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.TopicFlowFragment;

public class TopicFlowActivity extends QinJianBaseActivity {
	private TopicEntity flowEntity;
	private TopicFlowFragment flowFragment;

	/**
	 * CLEAR_TOP with SINGLE_TOP makes Android reuse an existing instance in the task, clearing
	 * activities above it and delivering the topic to onNewIntent.
	 */
	public static void launch(Context context, TopicEntity topic) {
		Intent intent = new Intent(context, TopicFlowActivity.class);
		intent.putExtra("key_content", topic);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedflow);

		flowEntity = (TopicEntity) getIntent().getSerializableExtra("key_content");
		if (flowEntity == null) {
			finish();
			return;
		}

		showFragment();
		noOpSetup();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new topic; the fragment is told only
		// when the topic id differs, so relaunching the same topic keeps the current feed.
		setIntent(intent);
		TopicEntity newTopic = (TopicEntity) getIntent().getSerializableExtra("key_content");
		if (flowEntity.getTopicId() != newTopic.getTopicId()) {
			flowEntity = newTopic;
			if (flowFragment != null) {
				flowFragment.handleNewIntent(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void showFragment() {
		flowFragment = TopicFlowFragment.newInstance(flowEntity);
		// commitAllowingStateLoss lets the replace happen even after state has been saved, at the
		// cost of losing it on restore.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.feedflow_content,
						flowFragment,
						flowFragment.getClass().getSimpleName())
				.commitAllowingStateLoss();
	}

	private void noOpSetup() {
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
