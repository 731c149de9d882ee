/*
 * Hosts the FeedFlowFragment that shows one group's feed list. The group id comes from the intent,
 * or from the push payload when the intent lacks it. A new intent for a different group passes the
 * id to the existing fragment instead of rebuilding it. Back press returns to the main screen when
 * the screen was opened from a notification, and onDestroy releases the group's DataCache.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.fragment.FeedFlowFragment;
import com.obdarex.qinjian.notification.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态列表, 数据, 呈现不负责
 *
 * @note 父控容器
 */
public class FeedFlowActivity extends QinJianBaseActivity {
	/**
	 * -1 means no group; onCreate and onNewIntent finish the screen in that case.
	 */
	private long groupId;
	private int type;
	private FeedFlowFragment flowFragment;
	/**
	 * When true, back opens the main screen; it is set by the toRoot extra or by a parsed push
	 * payload.
	 */
	private boolean fromNotification = false;

	/**
	 * Omits key_notification, so fromNotification reads false.
	 */
	public static void start(Context context, long groupId, int type) {
		Intent intent = new Intent(context, FeedFlowActivity.class);
		intent.putExtra("key_gid", groupId);
		intent.putExtra("key_type", type);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	// falls back to the group id carried by the push payload
	private void parsePushGroupId() {
		// The payload is only used when the intent carried no group id; optLong gives 0 for a
		// missing key, which passes the -1 check.
		if (groupId == -1) {
			if (pushResult != null) {
				String customContent = pushResult.getCustomContent();
				if (!TextUtils.isEmpty(customContent)) {
					try {
						JSONObject obj = new JSONObject(customContent);
						groupId = obj.optLong("key_gid");
						fromNotification = true;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	public static void start(Context context, long groupId, int type, boolean toRoot) {
		Intent intent = new Intent(context, FeedFlowActivity.class);
		intent.putExtra("key_gid", groupId);
		intent.putExtra("key_type", type);
		// toRoot is stored under key_notification and becomes fromNotification in onCreate.
		intent.putExtra("key_notification", toRoot);

		// 单一页面
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedflow);

		groupId = getIntent().getLongExtra("key_gid", -1);
		type = getIntent().getIntExtra("key_type", 0);
		fromNotification = getIntent().getBooleanExtra("key_notification", false);
		parsePushGroupId();
		// Checked after the payload fallback; finishing here skips adding the fragment.
		if (groupId == -1) {
			finish();
			return;
		}
		addFlowFragment();
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		long gid = getIntent().getLongExtra("key_gid", -1);
		// An intent for the same group changes nothing, not even fromNotification.
		if (groupId != gid) {

			groupId = gid;
			fromNotification = getIntent().getBooleanExtra("key_notification", false);
			parsePushGroupId();
			if (groupId == -1) {
				finish();
				return;
			}
			if (flowFragment != null) {
				// 重新刷新入口数据源
				getIntent().putExtra("key_gid", groupId);
				// The id is written back into the intent first, so that a group id taken from the
				// payload is what the fragment reads.
				flowFragment.updateFromIntent(getIntent());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cancels the group's pending notification on every resume, not only the first.
		NotificationHelper.getInstance().cancelGoNotification(groupId);
	}

	private void addFlowFragment() {
		flowFragment = FeedFlowFragment.newInstance(groupId, type);
		// Replace keeps one fragment in the container; commitAllowingStateLoss lets the commit run
		// even if state was already saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.feedflow_content, flowFragment, flowFragment.getClass().getSimpleName()).commitAllowingStateLoss();
	}

	private void initData() {
	}

	// Activity
	@Override
	public void onBackPressed() {
		if (fromNotification) {
			fromNotification = false;
			QinJianMainActivity.start(this);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cache for groupId at destroy; the same singleton is used by the detail and
		// notify screens.
		DataCache.getInstance(groupId).release();
	}

}
