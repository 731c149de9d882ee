/*
 * Lists reply notifications (GroupMessage entries) in a RecyclerView, with no header and one
 * trailing footer row. Positions below the message count use view type -900 and get an item
 * holder, and later positions use -800 and get the footer. Binding fills in the avatar and a line
 * built from the reply template with the sender's name and the localized self name, both
 * highlighted. It also fills in the content, group name and time, and stores the message as the
 * row tag so onClick can open its feed detail.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * FeedNotify Adapter
 * 
 */
public class WorldNotifyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements View.OnClickListener{

	/**
	 * Trailing rows after the messages; set to 1 in the constructor.
	 */
	protected int footerCount;
	private List<GroupMessage> notifies = new ArrayList<GroupMessage>();
	protected Context context;
	
	public WorldNotifyListAdapter(Context context) {
		this.context = context;
		this.footerCount = 1;
	}
	
	public void setNotifies(List<GroupMessage> notifies) {
		// Copies the list, so later edits to the caller's list do not change the rows until
		// setNotifies runs again.
		this.notifies = new ArrayList<GroupMessage>(notifies);
		notifyDataSetChanged();
	}


	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Only -800 selects the footer; every other type, including -900, gets an item row.
		return viewType == -800 ? createFooterViewHolder(parent, viewType) :
					createItemViewHolder(parent, viewType);

	}
	

	@Override
	public int getItemViewType(int position) {
		final int dataCount = getDataCount();
		// footer: -800, items: -900
		return footerCount != 0 && position >= dataCount ? -800 :
  		  -900;
	}
	
	@Override
	public int getItemCount() {
		return getDataCount() + footerCount;
	}
	
	public int getDataCount() {
		return notifies.size();
	}
	



	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,
			final int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_world_notify_item, parent, false);
		return new FeedNotifyItemViewHolder(view);
	}

	public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType){
		final View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.listitem_feednotify_list_footer, parent, false);
		return new FeedNotifyFooterViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if(holder instanceof FeedNotifyItemViewHolder){
			FeedNotifyItemViewHolder itemViewHolder = (FeedNotifyItemViewHolder)holder;
			// With no header, the adapter position is the list index directly.
			GroupMessage gm = notifies.get(position);
			
			ImageHelper.displayAvatar(gm.getUserAvatar(), R.drawable.button_niming_n_s, itemViewHolder.avatarView);
			
			String friendName = gm.getUserName();
			// A null or empty sender name falls back to the localized unknown-user text, so
			// friendName.length() below always has a string to measure.
			if(TextUtils.isEmpty(friendName)) {
				friendName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
			}
			String meName = AppUtils.getLocalizedString(R.string.chat_self);
			
			// Sets the base text colour to g5; the two spans below override it with g2 for the
			// names.
			itemViewHolder.nameView.setTextColor(AppUtils.getResColor(R.color.g5));
			String template =  AppUtils.getLocalizedString(R.string.feedflow_notify_reply);
			String text = String.format(template, friendName, meName);
			SpannableString span = new SpannableString(text);
			// Colours characters 0 to friendName.length(), for example 0 to 3 for "Ann". This
			// matches the name only when the template puts the sender name first.
			span.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.g2)),
					0, friendName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Colours the last meName.length() characters; for example, 20 characters of text with
			// a 2-character self name gives 18 to 20. This matches the name only when the template
			// ends with the self name.
			span.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.g2)),
					text.length() - meName.length(), text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			itemViewHolder.nameView.setText(span);
			
			itemViewHolder.contentView.setText(gm.getContent());
			itemViewHolder.groupNameView.setText(gm.getGroupName());
			itemViewHolder.timeView.setText(DateUtils.formatTime(gm.getCreateTime()));
			itemViewHolder.itemView.setTag(gm);
			// The adapter is the shared listener and reads the message back from the tag.
			itemViewHolder.itemView.setOnClickListener(this);
		}
	}



	public static class FeedNotifyItemViewHolder extends RecyclerView.ViewHolder {
		
		public ImageView avatarView;
		public TextView nameView;
		public TextView contentView;
		public TextView groupNameView;
		public TextView timeView;
		
		public FeedNotifyItemViewHolder(View itemView) {
			super(itemView);
			avatarView = (ImageView) itemView.findViewById(R.id.listitem_world_notify_item_img);
			nameView = (TextView) itemView.findViewById(R.id.listitem_world_notify_item_name);
			contentView = (TextView) itemView.findViewById(R.id.listitem_world_notify_item_lastchat);
			groupNameView = (TextView) itemView.findViewById(R.id.listitem_world_notify_item_groupname);
			timeView = (TextView) itemView.findViewById(R.id.listitem_world_notify_item_lastchat_time);
		}
	}
	
	public static class FeedNotifyFooterViewHolder extends RecyclerView.ViewHolder {
		
		public FeedNotifyFooterViewHolder(View itemView) {
			super(itemView);
		}

	}

	@Override
	public void onClick(View v) {
		// Views without a GroupMessage tag are ignored.
		if(v.getTag() instanceof GroupMessage) {
			GroupMessage message = (GroupMessage)v.getTag();
			FeedDetailActivity.start(context, message.getGid(), message.getNewsId(), true);
		}
	}

}
