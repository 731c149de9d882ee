/*
 * Shows a mixed list of group notices: LongHolder entries become group-name headers,
 * AlbumFooterItem entries become footers, and any other entry is cast to GroupNews and shown as a
 * content row. getItemViewType maps these to codes 0, 2 and 1, and getView builds or reuses the
 * matching holder for that code. Content rows are filled by bindContent according to the notice
 * type and draw their divider depending on the row below. Taps on content rows open the feed
 * detail screen and taps on footers ask the AlbumPhotoLoader for an album; both find their entry
 * again through the position stored in the view tag.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.GroupNews;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.contacts.AlbumFooterItem;
import com.obdarex.qinjian.contacts.LongHolder;
import com.obdarex.qinjian.feed.AlbumPhotoLoader;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.util.MentionUtils;
import com.obdarex.sdk.util.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class NoticeAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Raw list mixing header, footer and notice objects; held by reference and read on every
	 * getView.
	 */
	private List items;
	/**
	 * Group records keyed by group id, read only by header rows; while null, every header is
	 * blank.
	 */
	private LongSparseArray<Group> groupInfos;
	private Context context;
	private AlbumPhotoLoader noticeListener;

	public NoticeAdapter(Context context, AlbumPhotoLoader noticeListener) {
		this.context = context;
		this.noticeListener = noticeListener;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setGroupInfos(LongSparseArray<Group> groupInfos) {
		this.groupInfos = groupInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public int getViewTypeCount() {
		// Three types give the list view a separate recycling pool per type, so the convertView
		// passed to getView matches the type being drawn and its tag casts to the right holder.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = items.get(position);
		if (item instanceof LongHolder) {
			return 0;
		} else if (item instanceof AlbumFooterItem) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemType = getItemViewType(position);
		if (itemType == 0) { // header
			HeaderViewHolder header;
			if (convertView == null) {
				header = new HeaderViewHolder();
				convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.listitem_globalnotice_header, parent, false);
				header.headerText = (TextView) convertView.findViewById(R.id.global_notice_header_tv);
				convertView.setTag(header);
			} else {
				header = (HeaderViewHolder) convertView.getTag();
			}
			// The header's long value is the group id; with no map or no matching group the text
			// is cleared so a recycled header shows no stale name.
			LongHolder tagItem = (LongHolder) items.get(position);
			Group group = null;
			if (groupInfos != null) {
				group = groupInfos.get(tagItem.getValue());
			}
			if (group != null) {
				header.headerText.setText(group.getName());
			} else {
				header.headerText.setText("");
			}
		} else if (2 == itemType) {
			FooterViewHolder footer;
			if (convertView == null) {
				footer = new FooterViewHolder();
				convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.listitem_globalnotice_footer, parent, false);
				footer.footerText = convertView.findViewById(R.id.global_notice_foot_tv);
				// The listener is attached once at inflation, while the position tag below is
				// refreshed on every bind so a recycled footer reports its current position.
				footer.footerText.setOnClickListener(this);
				convertView.setTag(footer);
			} else {
				footer = (FooterViewHolder) convertView.getTag();
			}
			footer.footerText.setTag(position);
		} else { // content
			ContentViewHolder content;
			if (convertView == null) {
				content = new ContentViewHolder();
				convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.listitem_globalnotice_content, parent, false);
				content.layout = convertView.findViewById(R.id.global_notice_content_layout);
				content.avatar = (ImageView) convertView.findViewById(R.id.global_notice_content_avatar);
				content.title = (TextView) convertView.findViewById(R.id.global_notice_content_title);
				content.content = (TextView) convertView.findViewById(R.id.global_notice_content_content);
				content.time = (TextView) convertView.findViewById(R.id.global_notice_content_time);
				content.divider = convertView.findViewById(R.id.global_notice_content_devider);
				content.layout.setOnClickListener(this);
				convertView.setTag(content);
			} else {
				content = (ContentViewHolder) convertView.getTag();
			}

			GroupNews news = (GroupNews) items.get(position);
			ImageHelper.displayAvatar(news.getAvatar(), R.drawable.button_niming_n_s, content.avatar);
			bindContent(news, content.title, content.content, content.time);
			// onClick reads this position back to find the GroupNews entry for the tap.
			content.layout.setTag(position);

			if (position == getCount() - 1) { //最后一项, 整行显示分割线
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.divider.getLayoutParams();
				layoutParams.setMargins(0, 0, 0, 0);
				content.divider.setLayoutParams(layoutParams);
				content.divider.setVisibility(View.VISIBLE);
			} else if (getItemViewType(position + 1) != 1) { //下一项不是内容, 不显示分割线
				content.divider.setVisibility(View.GONE);
			} else { //缩进
				// Margins are set in both branches that show the divider because a recycled row
				// may still carry the other branch's margin.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.divider.getLayoutParams();
				layoutParams.setMargins(AppUtils.dpToPx(70.0F), 0, 0, 0);
				content.divider.setLayoutParams(layoutParams);
				content.divider.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Sets title colour, title text, body and time by news type; a type not listed below sets
	 * nothing, so a recycled row keeps the text of the notice it showed before.
	 */
	private void bindContent(GroupNews news, TextView title, TextView content, TextView time) {
		switch (news.getType()) {
			// Types -1 and -2 differ only in the title string; the body is the creation message
			// with the nick filled in.
			case -1:
			case -2:
				title.setTextColor(AppUtils.getResColor(R.color.c2));
				if (news.getType() == -1) {
					title.setText(R.string.feedflow_notify_vote_notify);
				} else {
					title.setText(R.string.feedflow_notify_calendar_notify);
				}
				content.setText(String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_create), news.getNick()));
				time.setText(DateUtils.formatRelativeDayTime(news.getCreateTime()));
				break;
			case 1: // comment
			case 2: // reply
				title.setTextColor(AppUtils.getResColor(R.color.g5));
				String text = null;
				if (news.getType() == 1) {
					text = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_comment), news.getNick(), news.getToNick());
				} else {
					text = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_reply), news.getNick(), news.getToNick());
				}
				SpannableString spannable = new SpannableString(text);
				// The spans rely on the format putting the nick at the very start and toNick at
				// the very end: with nick "Ann", toNick "Bo" and a 20-character text, characters 0
				// to 3 and 18 to 20 are coloured.
				spannable.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.g2)),
						0,
						news.getNick().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannable.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.g2)),
						text.length() - news.getToNick().length(),
						text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				title.setText(spannable);
				time.setText(DateUtils.formatRelativeDayTime(news.getCreateTime()));
				content.setText(MentionUtils.replaceMentionsWithNames(news.getContent()));
				break;
			case 3: // like
				title.setTextColor(AppUtils.getResColor(R.color.g5));
				String text3 = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_praise), news.getNick(), news.getToNick());
				SpannableString spannable3 = new SpannableString(text3);
				spannable3.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.g2)),
						0,
						news.getNick().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Here toNick is taken to end three characters before the end of the praise text,
				// so with a 20-character text and toNick "Bo" the span runs from 15 to 17.
				spannable3.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.g2)),
						text3.length() - news.getToNick().length() - 3,
						text3.length() - 3,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				title.setText(spannable3);
				time.setText(DateUtils.formatRelativeDayTime(news.getCreateTime()));
				content.setText(MentionUtils.replaceMentionsWithNames(news.getContent()));
				break;
			case 4: // vote
			case 6: // schedule
				title.setTextColor(AppUtils.getResColor(R.color.g5));
				// Only the nick, at the start of the text, is highlighted.
				String text2 = news.getType() == 4 ? String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_add_vote), news.getNick()) :
						String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_add_schedule), news.getNick());
				SpannableString spannable2 = new SpannableString(text2);
				spannable2.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.g2)),
						0,
						news.getNick().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				title.setText(spannable2);
				time.setText(DateUtils.formatRelativeDayTime(news.getCreateTime()));
				content.setText(MentionUtils.replaceMentionsWithNames(news.getContent()));
				break;
			case 5: // tag
				title.setTextColor(AppUtils.getResColor(R.color.g5));
				String text5 = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_albumtag), news.getNick());
				SpannableString spannable5 = new SpannableString(text5);
				spannable5.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.g2)),
						0,
						news.getNick().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				title.setText(spannable5);
				time.setText(DateUtils.formatRelativeDayTime(news.getCreateTime()));
				// Tag notices carry JSON whose content field is shown; if parsing fails the body
				// keeps whatever text the reused view had.
				try {
					JSONObject jo = new JSONObject(news.getContent());
					content.setText(JsonUtils.optNullableString(jo, "content"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id, so this one listener serves both content layouts and footer
		// texts.
		switch (v.getId()) {
			case R.id.global_notice_content_layout:
				Object idx = v.getTag();
				if (idx != null) {
					// The tag is the Integer set in getView; String.valueOf followed by parseInt
					// turns it back into the item index.
					GroupNews news = (GroupNews) items.get(Integer.parseInt((String.valueOf(idx))));
					FeedDetailActivity.start(context, news.getGid(), news.getNewsId());
				}
				break;

			case R.id.global_notice_foot_tv:
				idx = v.getTag();
				if (idx != null) {
					AlbumFooterItem item = (AlbumFooterItem) items.get(Integer.parseInt(String.valueOf(idx)));
					// Passes the footer's group and album ids to the loader given in the
					// constructor.
					noticeListener.requestAlbum(item.getGroupId(), item.getAlbumId());
				}
				break;
		}
	}

	/**
	 * Holders cached in each row's tag, one class per view type.
	 */
	public class HeaderViewHolder {
		TextView headerText;
	}

	public class FooterViewHolder {
		View footerText;
	}

	public class ContentViewHolder {
		ImageView avatar;
		TextView title;
		TextView content;
		TextView time;
		View layout;
		View divider;
	}
}
