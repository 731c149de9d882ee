/*
 * Binds a list of chat conversations to rows of a swipe list, each showing an avatar, a name, a
 * last-message or draft preview, a time and an unread badge. getView picks one of two layouts of
 * content by the conversation's type: group rows read from the group, and other rows read from the
 * contact or contact info. The delete button on each row carries its conversation as a tag, and
 * onClick hands that conversation to the registered OnDeleteListener. The list arrives through
 * setItems, and getCount reports zero rows until then.
 */
package com.obdarex.qinjian.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.obdarex.core.process.db.entity.ChatConversation;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.util.MentionUtils;
import com.obdarex.qinjian.views.LimitLengthTextView;

import java.util.List;

public class ChatListAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * Held by reference as passed to setItems, so the adapter and the caller share one list; it is
	 * null until setItems runs.
	 */
	private List<ChatConversation> items;

	/**
	 * Stores the swipe list so that every getView call can pass it the width worked out from the
	 * screen.
	 */
	public ChatListAdapter(SwipeListView swipeListView ) {
		this.swipeListView = swipeListView;
	}
	
	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids follow positions rather than conversations when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatConversation item = items.get(position);
		final ChatItemHolder holder;
		// A new row inflates the layout once and caches its child views in a holder kept as the
		// view tag, and a recycled row reuses that holder. Every visibility and text below must
		// therefore be set on each bind, or a recycled row keeps the last conversation's state.
		if(convertView == null){
			holder = new ChatItemHolder();
			// With a null root, layout params from the item XML root are not applied, and the
			// application context is used for inflation.
			convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.listitem_user_chat_item, null, false);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.listitem_user_chat_item_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.listitem_user_chat_item_name);
			holder.lastChatView = (LimitLengthTextView) convertView.findViewById(R.id.listitem_user_chat_item_lastchat);
			holder.unreadView = (TextView) convertView.findViewById(R.id.listitem_user_chat_item_unread_number);
			holder.timeView = (TextView) convertView.findViewById(R.id.listitem_user_chat_item_lastchat_time);
			holder.pingbiView = (ImageView) convertView.findViewById(R.id.listitem_user_chat_pingbi);
			holder.divider = convertView.findViewById(R.id.listitem_user_chat_item_spcaeline);
			holder.deleteButton = (Button) convertView.findViewById(R.id.listitem_user_chat_item_delete_btn);
			convertView.setTag(holder);
		}else{
			holder = (ChatItemHolder) convertView.getTag();
		}
		
		// Screen width minus one delete-button width is passed on every bind; for example, a 1080
		// px screen with a 180 px button gives 900.
		swipeListView.a(QinJianApplication.getInstance2().getScreenWidth() - 1 * AppUtils.getDimensionPx(R.dimen.chat_unread_swipe_button_delete_width));
		Group chatGroup = item.getGroup();
		// Reset to hidden first, because only the muted-group branch below shows it again.
		holder.pingbiView.setVisibility(View.GONE);
		// chat type 1: group chat, 3: anonymous chat
		if(item.getToType() != 1){
			// Type 3 rows use the contact info's world avatar, and other non-group rows use the
			// contact's display avatar; a null source falls back to the default drawable.
			if(item.getToType() == 3){
				ImageHelper.displayAvatar(item.getContactInfo() != null ? item.getContactInfo().getWorldAvatar() : null,
						R.drawable.button_niming_n_s , holder.avatarView);
			}else{
				ImageHelper.displayAvatar(item.getContact() != null ? item.getContact().getDisplayAvatar() :  null,
						R.drawable.button_niming_n_s , holder.avatarView);
			}
			bindNameText(item,chatGroup,holder.nameView);
			// The count is capped for display: 5 shows "5" and 150 shows "99+". Zero uses
			// INVISIBLE, so the badge still holds its space in the row.
			if(item.getUnreadCount() > 0){
				holder.unreadView.setVisibility(View.VISIBLE);
				if(item.getUnreadCount() > 99){
					holder.unreadView.setText("99+");
				}else{
					holder.unreadView.setText(String.valueOf(item.getUnreadCount()));
				}
			}else{
				holder.unreadView.setVisibility(View.INVISIBLE);
			}
			
		}else{
			// Group rows show the unknown-user string when the group is null.
			holder.nameView.setText(item.getGroup() == null ? AppUtils.getLocalizedString(R.string.status_history_user_unknow) : item.getGroup().getName());
			ImageHelper.displayAvatar(item.getGroup() != null ? item.getGroup().getAvatar() : null,
					R.drawable.button_niming_n_s , holder.avatarView);
			if(item.getGroup() != null){
				holder.unreadView.setVisibility(View.VISIBLE);
				// With notifications off, unread messages show as an empty badge with no number;
				// with notifications on, the same capped count as for other rows is shown.
				if(!item.isNotifyEnabled()){
					if(item.getUnreadCount() > 0){
					holder.unreadView.setVisibility(View.VISIBLE);
					holder.unreadView.setText("");
					}else{
						holder.unreadView.setVisibility(View.INVISIBLE);
					}
				}else{
					if(item.getUnreadCount() > 0){
						holder.unreadView.setVisibility(View.VISIBLE);
						if(item.getUnreadCount() > 99){
							holder.unreadView.setText("99+");
						}else{
							holder.unreadView.setText(String.valueOf(item.getUnreadCount()));
						}
					}else{
						holder.unreadView.setVisibility(View.INVISIBLE);
					}
				}
			}else{
				holder.unreadView.setVisibility(View.INVISIBLE);
			}
			
			// Muted groups also show the pingbi icon, which was hidden above for every row.
			if(!item.isNotifyEnabled()){
				holder.pingbiView.setVisibility(View.VISIBLE);
			}
		}
		
		// The first row shows no divider.
		if(position == 0){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		
		holder.lastChatView.setMaxLength(16);
		// A non-empty draft always takes the place of the last message, and message type 3 shows a
		// fixed tip instead of its content.
		if(item.getLastMessage() != null){
			if(item.getToType() != 1){
				if(!TextUtils.isEmpty(item.getDraft())){
					holder.lastChatView.setText(buildDraftSpan(MentionUtils
							.replaceMentionsWithNames(item.getDraft())));
				}else{
					if(item.getLastMessage().getMsgType() == 3 ){
						holder.lastChatView.setText(AppUtils.getLocalizedString(R.string.chat_burnmsg_tips));
					}else{
						holder.lastChatView.setText(MessageTextUtils.previewText(item.getLastMessage()));
					}
				}
			}else{
					// Group previews are prefixed with the contact's nickname as "nickname: text",
					// or with the unknown-user string when there is no contact; draft previews get
					// no prefix.
					String userName = "";
					if(item.getContact() == null){
						userName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
					}else{
						userName = item.getContact().getNickname();
					}
					if (!TextUtils.isEmpty(item.getDraft())){
						holder.lastChatView.setText(buildDraftSpan(MentionUtils
								.replaceMentionsWithNames(item.getDraft())));
					}
					else if(item.getLastMessage().getMsgType() == 3){
						holder.lastChatView.setText((userName + ": " + AppUtils.getLocalizedString(R.string.chat_burnmsg_tips)));
					}else{
						holder.lastChatView.setText((userName + ": " + MessageTextUtils.previewText(item.getLastMessage())));
					}
				}
			
			// The time is filled in only when a last message exists.
			holder.timeView.setText(DateUtils.formatDayWithTime(item.getLastTime()));
		}else{
			// Without a last message, a draft is still shown and the time is cleared.
			if(!TextUtils.isEmpty(item.getDraft())){
				holder.lastChatView.setText(buildDraftSpan(MentionUtils
						.replaceMentionsWithNames(item.getDraft())));
			}else{
				holder.lastChatView.setText("");
			}
			holder.timeView.setText("");
		}
		
		// Rebound on every call, so a recycled button's tag always points at the conversation now
		// shown and onClick reads the right one.
		holder.deleteButton.setTag(item);
		holder.deleteButton.setOnClickListener(ChatListAdapter.this);
		return convertView;
	}
	
	/**
	 * Prepends the bracketed draft label and colors only the label: the four label characters at
	 * indices 0 to 4, while the draft text after them keeps the default color.
	 */
	private SpannableStringBuilder buildDraftSpan(String draft) {
		String title = "[草稿]";
		SpannableStringBuilder span = new SpannableStringBuilder(title + draft);
		span.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.c6)),
				0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return span;
	}
	
	/*加载对话人名称*/
	private void bindNameText(ChatConversation item,Group chatGroup,TextView nameView){
		// Builds the row name as the contact name followed by a "来自" suffix naming the system
		// group when the group id is 10000, or the conversation's group when one is present (empty
		// if that group has no name). With a three-character name and a suffix, the colored span
		// runs from index 3 to 5.
		String nameString = "";
		if(item.getToType() == 3){
			if(item.getContactInfo() == null){
				nameString = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
			}else{
				nameString = item.getContactInfo().getWorldName();
			}
		}else{
			if(item.getContact() == null){
				nameString = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
			}else{
				nameString = item.getContact().getNickname();
			}
		}
		String grpnameString = "";
		boolean hasGropString = false;
		// 10000 is the system group
		if(item.getGroupId() == 10000L){
			grpnameString = "来自"+AppUtils.getLocalizedString(R.string.chat_systemgroup);
			hasGropString = true;
		}else{
			if(chatGroup != null){
				grpnameString = "来自"+(chatGroup.getName() == null ? "" : chatGroup.getName());
				hasGropString = true;
			}
		}
		String totolString = nameString + grpnameString;
		SpannableStringBuilder span = new SpannableStringBuilder(totolString);
		if(hasGropString){
		// colors the two-character "来自" prefix
		span.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.g4)),
				nameString.length(), nameString.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		nameView.setText(span);
	}
	
	private SwipeListView swipeListView;
	
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	public class ChatItemHolder {
		public ImageView avatarView;
		public TextView nameView;
		public LimitLengthTextView lastChatView;
		public TextView unreadView;
		public TextView timeView;
		public ImageView pingbiView;
		public View divider;
		public Button deleteButton;
	}
	
	/**
	 * Gets the delete button and its conversation. The adapter removes nothing itself, so a
	 * changed list reaches it only through setItems.
	 */
	public interface OnDeleteListener{
		public void onDelete(View v,ChatConversation item);
	}
	
	private OnDeleteListener listener;
	
	public void setOnDeleteListener(OnDeleteListener l){
		listener = l;
	}
	
	/**
	 * Replaces the shared list and redraws every row.
	 */
	public void setItems(List<ChatConversation> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Only the delete button is handled, and when no listener is set the click is dropped.
		switch(v.getId()){
		case R.id.listitem_user_chat_item_delete_btn:
			if(null != listener){
				ChatConversation item = (ChatConversation) v.getTag();
				listener.onDelete(v, item);
			}
			break;
		}
	}
	

}
