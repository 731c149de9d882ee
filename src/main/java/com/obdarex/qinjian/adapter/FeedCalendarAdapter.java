/*
 * Lists a month's schedule records in a swipeable list. Each row shows a date header when the day
 * changes, the time, title and creator, and a delete button revealed by swiping. A lone record
 * with id -1 is the empty-month placeholder and shows only the month header and an empty label.
 * Creator and album lookups use the providers set through setUserProvider and setScheduleProvider,
 * which must be in place before real records are shown. Delete clicks reach DeleteListener only
 * for records created by the logged-in user.
 */
package com.obdarex.qinjian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.SortableRecord;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedCalendarAdapter extends BaseAdapter implements View.OnClickListener {

	private static final String TAG = FeedCalendarAdapter.class.getSimpleName();
	/**
	 * setItems copies entries into this list, so later changes to the caller's list show only
	 * after setItems is called again.
	 */
	private List<SortableRecord> items = new ArrayList<SortableRecord>();
	private Context context;
	private DeleteListener deleteListener;
	private SwipeListView swipeListView;

	/**
	 * Used only to title the empty-month placeholder.
	 */
	private int month;
	private int pendingIndex;
	private AlbumProvider userProvider;
	private EntityFinder scheduleProvider;

	public interface DeleteListener {
		void onDelete(View v, SortableRecord sr);
	}

	public FeedCalendarAdapter(Context context, SwipeListView swipeListView) {
		this.context = context;
		this.swipeListView = swipeListView;

	}

	public void setDeleteListener(DeleteListener listener) {
		deleteListener = listener;
	}

	private class FeedViewHolder {
		TextView timeTitle;
		TextView timeText;
		TextView endLabel;
		TextView titleText;
		TextView creatorText;
		TextView emptyLabel;
		Button deleteButton;
	}

	public void setItems(List<SortableRecord> entities) {
		items.clear();
		items.addAll(entities);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedViewHolder holder = null;
		if (convertView == null) {
			holder = new FeedViewHolder();
			convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.listitem_feedcalendar_item, parent, false);
			holder.timeTitle = (TextView) convertView.findViewById(R.id.feedcalendar_item_timetitle);
			holder.timeText = (TextView) convertView.findViewById(R.id.feedcalendar_item_time);
			holder.endLabel = (TextView) convertView.findViewById(R.id.feedcalendar_item_end);
			holder.titleText = (TextView) convertView.findViewById(R.id.feedcalendar_item_title);
			holder.creatorText = (TextView) convertView.findViewById(R.id.feedcalendar_item_usercreate);
			holder.emptyLabel = (TextView) convertView.findViewById(R.id.feedcalendar_item_empty);
			holder.deleteButton = (Button) convertView.findViewById(R.id.collect_delete_btn);
			convertView.setTag(holder);
		} else {
			holder = (FeedViewHolder) convertView.getTag();
		}
		SortableRecord sr = items.get(position);
		// Row 0 has no predecessor, so it is compared against a freshly constructed record.
		SortableRecord previous = new SortableRecord();

		if (position - 1 >= 0) {
			previous = items.get(position - 1);
		}

		// a single placeholder record means the month has no schedules
		if (getCount() == 1 && sr.getRecordId() == -1L) {
			holder.timeTitle.setVisibility(View.VISIBLE);
			holder.emptyLabel.setVisibility(View.VISIBLE);
			holder.timeTitle.setText(month + "月");
			// The placeholder clears every text and the delete tag, so a recycled view shows
			// nothing stale and its delete click does nothing.
			holder.titleText.setText("");
			holder.timeText.setText("");
			holder.endLabel.setText("");
			holder.creatorText.setText("");
			holder.deleteButton.setTag(null);
		} else {
			swipeListView.a(QinJianApplication.getInstance2().getScreenWidth()
					- AppUtils.getDimensionPx(R.dimen.feed_calendar_swipe_button_delete_width));
			
			holder.emptyLabel.setVisibility(View.GONE);
			// The record rides on the button's tag so the shared onClick knows which row was hit.
			holder.deleteButton.setTag(sr);
			holder.deleteButton.setOnClickListener(this);
			// Records within one day of the previous row share its header; a gap of more than one
			// day starts a new header with the formatted date and weekday name.
			if (DateUtils.daysBetween(sr.getSortTime(), previous.getSortTime()) <= 1) {
				holder.timeTitle.setVisibility(View.GONE);
			} else {
				holder.timeTitle.setVisibility(View.VISIBLE);
				holder.timeTitle.setText(DateUtils.formatChineseDate(sr.getSortTime()) + " " +DateUtils.getWeekdayName(sr.getSortTime()));
			}
			// Compares the sort time with the record's getCount value: within one day shows
			// makeschedule_end, otherwise makeschedule_start.
			if (DateUtils.daysBetween(sr.getSortTime(), sr.getCount()) <= 1) {
				holder.endLabel.setText(R.string.makeschedule_end);
			} else {
				holder.endLabel.setText(R.string.makeschedule_start);
			}
			holder.titleText.setText(sr.getName());

			holder.timeText.setText(DateUtils.formatTime(sr.getSortTime()));
			
			Group album = userProvider.getAlbum();
			Contact user = scheduleProvider.findById(sr.getCreateTime());
			// A missing creator becomes an empty Contact so displayNameOf still gets a value; an
			// empty name then falls back to the localized unknown-user string.
			if (user == null) {
				user = new Contact();
			}
			String displayName = MessageTextUtils.displayNameOf(album, user);
			displayName = TextUtils.isEmpty(displayName) ? AppUtils.getLocalizedString(R.string.status_history_user_unknow) : displayName;
			holder.creatorText.setText("创建者:" + displayName);
		}
		return convertView;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setPendingIndex(int pendingIndex) {
		this.pendingIndex = pendingIndex;
	}

	public void setUserProvider(AlbumProvider provider) {
		this.userProvider = provider;
	}

	public void setScheduleProvider(EntityFinder scheduleProvider) {
		this.scheduleProvider = scheduleProvider;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_delete_btn: {
			// The tag check skips the placeholder row, whose button tag is null.
			if (v.getTag() instanceof SortableRecord) {
				SortableRecord sr = (SortableRecord) v.getTag();
				long ownerId = sr.getCreateTime(); // schedule creator id
				// Only the record's creator may delete; anyone else gets a toast and the listener
				// is not called.
				if (ownerId == SessionManager.getInstance().getUid()) {
					if (deleteListener != null) {
						deleteListener.onDelete(v, sr);
					}
				} else {
					ToastUtils.show(R.string.feed_schedule_only_delete_mine);
				}
			}
		} break;
		}
	}
	
}
