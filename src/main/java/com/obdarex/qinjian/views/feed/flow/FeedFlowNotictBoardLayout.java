/*
 * Shows a group's notice-board header in the feed: a background image, album and calendar
 * shortcuts, and then either an unread count with a collapsible notice list or a description with
 * a follow button. Callers supply the group id, AlbumProvider, EntityFinder, followed flag and
 * description through the setters, then call bindNotices. bindNotices picks a branch by whether
 * the shared file store contains a reminder for the group. Click handlers open the calendar,
 * album, notice-list or profile activities, or send group enter/exit commands. Adapter callbacks
 * through NotifyListener swap the count for the plain icon and request fresh group info.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.GroupNews;
import com.obdarex.core.process.sender.ChatCommandSender;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedCalendarActivity;
import com.obdarex.qinjian.activity.FeedNotifyListActivity;
import com.obdarex.qinjian.activity.GroupAlbumListActicity;
import com.obdarex.qinjian.activity.GroupProfileActivity;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.adapter.FeedNotifyAdapter;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedFlowNotictBoardLayout extends FeedFlowBaseItemLayout implements View.OnClickListener, FeedNotifyAdapter.NotifyListener {

	private ImageView backgroundView;

	private ImageView albumButton;
	private ImageView calendarButton;
	private ImageView notifyIcon;
	private TextView notifyCount;
	private ImageView arrowView;
	private ListView noticeListView;
	private FeedNotifyAdapter noticeAdapter;
	private LinearLayoutManager layoutManager;

	private LinearLayout descriptionFollowLayout;
	private TextView descriptionView;
	private TextView followButton;

	private View bottomSpace;

	/**
	 * Used by every click target and command, so it must be set before bindNotices or any click.
	 */
	private long groupId;
	/**
	 * bindNotices calls getAlbum on this without a null check, so it must be set before
	 * bindNotices.
	 */
	private AlbumProvider groupCallback;
	private EntityFinder noticeCallback;

	private boolean followed;
	private String description;

	/**
	 * A single list kept for the adapter; it is cleared and refilled rather than replaced.
	 */
	private List<GroupNews> notices = new ArrayList<GroupNews>();

	/**
	 * Holds the value passed to setMode.
	 */
	private int listPosition;

	/**
	 * Becomes true at the end of onFinishInflate.
	 */
	private boolean inflated = false;

	/**
	 * The constructor's context, used to build the adapter and to launch activities.
	 */
	protected Context context2;

	public FeedFlowNotictBoardLayout(Context context) {
		super(context);
		this.context2 = context;
	}

	public FeedFlowNotictBoardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context2 = context;
	}

	public FeedFlowNotictBoardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context2 = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		backgroundView = (ImageView) findViewById(R.id.feedflow_noticeboard_bg);

		albumButton = (ImageView) findViewById(R.id.feedflow_noticeboard_xiangce);
		calendarButton = (ImageView) findViewById(R.id.feedflow_noticeboard_rili);
		albumButton.setOnClickListener(this);
		calendarButton.setOnClickListener(this);

		notifyIcon = (ImageView) findViewById(R.id.feedflow_noticeboard_notify);
		notifyCount = (TextView) findViewById(R.id.feedflow_noticeboard_notify2);
		arrowView = (ImageView) findViewById(R.id.feedflow_noticeboard_jiantou);
		notifyIcon.setOnClickListener(this);
		notifyCount.setOnClickListener(this);
		// The icon, count and arrow stay hidden until bindNotices decides which of them to show.
		notifyIcon.setVisibility(View.GONE);
		notifyCount.setVisibility(View.GONE);
		arrowView.setVisibility(View.GONE);

		noticeListView = (ListView) findViewById(R.id.feedflow_notify_listview);
		bottomSpace = findViewById(R.id.feedflow_notify_space_buttomview);

		descriptionFollowLayout = (LinearLayout) findViewById(R.id.feedflow_noticeboard_description_and_follow_layout);
		descriptionView = (TextView) findViewById(R.id.feedflow_noticeboard_description);
		descriptionView.setOnClickListener(this);
		followButton = (TextView) findViewById(R.id.feedflow_noticeboard_follow);

		inflated = true;
	}

	public void bindNotices(List<GroupNews> latestNotices) {

		Group group = groupCallback.getAlbum();
		DisplayOptions displayOptions = new DisplayOptions();
		if (group != null) {
			// An avatar equal to one of four template strings gets that template's big image, and
			// any other avatar uses the group's display avatar; a null group leaves the background
			// as it was.
			if (TextUtils.equals(group.getAvatar(), AppUtils.getResString(R.string.grouptemplate_pengyou))) {
				ImageDisplayHelper.displayImage(AppUtils.getResString(R.string.grouptemplate_pengyou_big), backgroundView,
						displayOptions);
			} else if (TextUtils.equals(group.getAvatar(), AppUtils.getResString(R.string.grouptemplate_jiaren))) {
				ImageDisplayHelper.displayImage(AppUtils.getResString(R.string.grouptemplate_jiaren_big), backgroundView,
						displayOptions);
			} else if (TextUtils.equals(group.getAvatar(), AppUtils.getResString(R.string.grouptemplate_team))) {
				ImageDisplayHelper.displayImage(AppUtils.getResString(R.string.grouptemplate_team_big), backgroundView,
						displayOptions);
			} else if (TextUtils.equals(group.getAvatar(), AppUtils.getResString(R.string.grouptemplate_tongxue))) {
				ImageDisplayHelper.displayImage(AppUtils.getResString(R.string.grouptemplate_tongxue_big), backgroundView,
						displayOptions);
			} else {
				ImageDisplayHelper.displayImage(group.getDisplayAvatar(), backgroundView, displayOptions);
			}
		}
		// A stored reminder for the group selects the notice-list branch; otherwise the
		// description and follow branch is shown.
		if (SingletonManager.getInstance().getFileStore().containsReminder(groupId)) {
			descriptionFollowLayout.setVisibility(View.GONE);

			// The adapter is created once, on the first bind with a reminder, and reused
			// afterwards.
			if (noticeAdapter == null) {
				noticeAdapter = new FeedNotifyAdapter(context2, groupId, layoutManager);
				noticeListView.setAdapter(noticeAdapter);
			}
			if (latestNotices != null && !latestNotices.isEmpty()) {
				int count = 0;
				// Counts the unread notices; for example, 5 notices with 2 unread give a count of
				// 2 and the text "2", while 120 unread notices show "99+".
				for (int i = 0; i < latestNotices.size(); i++) {
					if (!latestNotices.get(i).isRead()) {
						++count;
					}
				}
				// With any unread notice, the adapter gets all latest notices, read ones included,
				// and the list starts collapsed.
				if (count > 0) {
					if (notices != null) {
						notices.clear();
						notices.addAll(latestNotices);
						noticeAdapter.setItems(notices);
						noticeAdapter.setExpanded(false);
						arrowView.setVisibility(View.GONE);
						noticeListView.setVisibility(View.VISIBLE);
						bottomSpace.setVisibility(View.VISIBLE);
					}
					notifyIcon.setVisibility(View.GONE);
					notifyCount.setVisibility(View.VISIBLE);
					notifyCount.setText(count > 99 ? "99+" : String.valueOf(count));

				} else {
					// When every notice is read, the plain icon replaces the count and the list is
					// emptied and hidden.
					notifyIcon.setVisibility(View.VISIBLE);
					notifyCount.setVisibility(View.GONE);
					bottomSpace.setVisibility(View.GONE);

					if (notices != null) {
						notices.clear();
					}
					noticeAdapter.setItems(notices);
					noticeAdapter.setExpanded(false);
					arrowView.setVisibility(View.GONE);
					noticeListView.setVisibility(View.GONE);
				}

			} else if (latestNotices != null) { // 最新notices是空
				// An empty list is handled like an all-read one; a null list changes none of the
				// notice views.
				notifyIcon.setVisibility(View.VISIBLE);
				notifyCount.setVisibility(View.GONE);
				bottomSpace.setVisibility(View.GONE);

				if (notices != null) {
					notices.clear();
				}
				noticeAdapter.setItems(notices);
				noticeAdapter.setExpanded(false);
				arrowView.setVisibility(View.GONE);
				noticeListView.setVisibility(View.GONE);
			}
			// The providers and the listener are reattached on every bind in the reminder branch.
			noticeAdapter.setGroupProvider(groupCallback);
			noticeAdapter.setUserProvider(noticeCallback);
			noticeAdapter.setListener(this);
		} else {
			descriptionFollowLayout.setVisibility(View.VISIBLE);
			notifyIcon.setVisibility(View.GONE);
			notifyCount.setVisibility(View.GONE);
			noticeListView.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(description)) {
				descriptionView.setText(description);
				descriptionView.setVisibility(View.VISIBLE);
			} else {
				descriptionView.setVisibility(View.GONE);
			}

			// The followed flag selects the button's text, text colour and background together.
			if (followed) {
				followButton.setText(R.string.world_followed);
				followButton.setTextColor(AppUtils.getResColor(R.color.c3));
				followButton.setBackgroundResource(R.drawable.feedflow_followed_bg);
			} else {
				followButton.setText(R.string.world_follow);
				followButton.setTextColor(AppUtils.getResColor(R.color.g9));
				followButton.setBackgroundResource(R.drawable.feedflow_unfollow_bg);
			}

			followButton.setVisibility(View.VISIBLE);
			followButton.setOnClickListener(this);
			// The button gets 2dp of top padding and none on the other sides.
			followButton.setPadding(0, AppUtils.dpToPx(2f), 0, 0);
		}
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	@Override
	public void setInfoProvider(AlbumProvider groupCallback) {
		this.groupCallback = groupCallback;
	}

	@Override
	public void setUserCache(EntityFinder noticeCallback) {
		this.noticeCallback = noticeCallback;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setMode(int mode) {
		this.listPosition = mode;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedflow_noticeboard_rili:
			// The group's name becomes the activity title when a provider is set; otherwise an
			// empty string is passed.
			if (groupCallback != null) {
				FeedCalendarActivity.start(context2, groupId, groupCallback.getAlbum().getName());
			} else {
				FeedCalendarActivity.start(context2, groupId, "");
			}
			break;
		case R.id.feedflow_noticeboard_xiangce:
			if (groupCallback != null) {
				GroupAlbumListActicity.start(context2, groupId, groupCallback.getAlbum().getName());
			} else {
				GroupAlbumListActicity.start(context2, groupId, "");
			}
			break;
		case R.id.feedflow_noticeboard_notify:
		case R.id.feedflow_noticeboard_notify2:
			// Opening the notice list replaces the count with the plain icon and asks for fresh
			// group info before launching.
			notifyIcon.setVisibility(View.VISIBLE);
			notifyCount.setVisibility(View.GONE);
			FeedCommands.requestGroupInfo(groupId);

			if (groupCallback != null) {
				FeedNotifyListActivity
						.start(context2, groupId, groupCallback.getAlbum().getName());
			} else {
				FeedNotifyListActivity.start(context2, groupId, "");
			}
			break;
		case R.id.feedflow_noticeboard_follow:
			// The command sent depends on the followed flag; this handler does not change the flag
			// or the button, which stay as they are until setFollowed and a new bind.
			if (followed) {
				ChatCommandSender.sendGroupExit(groupId);
			} else {
				ChatCommandSender.sendGroupEnter(groupId);
			}
			break;
		case R.id.feedflow_noticeboard_description:
			// The profile screen receives the description string, not the group id.
			GroupProfileActivity.start(context2, description);
			break;
		default:
			break;
		}
	}

	@Override
	public void onExpandChanged(View view, boolean shrink) {
		// A shrink value of true collapses the adapter and shows the bottom space; false expands
		// it and hides the space.
		if (noticeAdapter != null) {
			noticeAdapter.setExpanded(!shrink);
		}

		notifyIcon.setVisibility(View.VISIBLE);
		notifyCount.setVisibility(View.GONE);
		FeedCommands.requestGroupInfo(groupId);

		if (shrink) {
			bottomSpace.setVisibility(View.VISIBLE);
		} else {
			bottomSpace.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFirstItemClicked() {
		// Same effect as tapping the count: the plain icon returns and fresh group info is
		// requested.
		notifyIcon.setVisibility(View.VISIBLE);
		notifyCount.setVisibility(View.GONE);

		FeedCommands.requestGroupInfo(groupId);
	}
}
