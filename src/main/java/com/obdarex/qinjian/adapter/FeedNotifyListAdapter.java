/*
 * Shows a feed's notifications as a RecyclerView list of GroupNews rows, optionally followed by
 * one footer row. setItems replaces the rows. getItemCount and getItemViewType place the footer
 * after the last data row and mark rows -900 or -800, which onCreateViewHolder turns into a notify
 * or a footer holder. onBindViewHolder fills notify rows: it sets the avatar and row height first,
 * then bindNotifyContent picks texts, colors and visible layouts by the item's type, using the
 * user and album providers. Tapping a row opens FeedDetailActivity with the feed id given at
 * construction and the news id that binding stored in the row's tag.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.util.MentionUtils;
import com.obdarex.qinjian.views.RoundedImageView;
import com.obdarex.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedNotifyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Rows in display order; only setItems replaces this list, and a data row's adapter position
     * equals its index here.
     */
    private List<com.obdarex.core.process.db.entity.GroupNews> items = new ArrayList<com.obdarex.core.process.db.entity.GroupNews>();
    protected Context context;
    /**
     * Resolves uid values to Contact objects; it must be set before any row is bound, since
     * binding calls findById without a null check.
     */
    private com.obdarex.qinjian.activity.grid.EntityFinder userProvider;
    /**
     * Supplies the Group used to format sender and receiver names; it must be set before binding
     * any row whose type has a case in bindNotifyContent.
     */
    private com.obdarex.qinjian.activity.grid.AlbumProvider feedProvider;
    /**
     * Feed id handed to FeedDetailActivity on every row tap.
     */
    private long feedId;
    /**
     * Number of footer rows appended after the data, used as 0 or 1; starting at 1 means a fresh
     * adapter shows the footer.
     */
    protected int footerShown;

    public FeedNotifyListAdapter(Context context, long feedId) {
        this.context = context;
        this.feedId = feedId;
        this.footerShown = 1;
    }

    public void setFeedProvider(com.obdarex.qinjian.activity.grid.AlbumProvider provider) {
        feedProvider = provider;
    }

    public void setUserProvider(com.obdarex.qinjian.activity.grid.EntityFinder provider) {
        userProvider = provider;
    }

    public void setItems(List<com.obdarex.core.process.db.entity.GroupNews> items) {
        // Copies the caller's list, so later changes to it don't reach the rows until setItems is
        // called again; a null list throws from the ArrayList constructor.
        this.items = new ArrayList<com.obdarex.core.process.db.entity.GroupNews>(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -800 is the footer view type
        return viewType == -800
                ? this.createFooterHolder(parent, viewType)
                : this.createNotifyHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        int dataCount = this.getDataCount();
        // Data rows come first, then the footer. With 5 items and footerShown 1, positions 0 to 4
        // give -900 and position 5 gives -800; with footerShown 0 every position gives -900.
        return this.footerShown == 0 || position < dataCount
                ? -900
                : -800;
    }

    @Override
    public int getItemCount() {
        // Adds the footer slot to the row count, so 5 items plus 1 footer gives 6 rows.
        return this.getDataCount() + this.footerShown;
    }

    public int getDataCount() {
        return this.items.size();
    }

    public RecyclerView.ViewHolder createNotifyHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_feednotify_list_notify, parent, false);
        return new NotifyViewHolder(inflate);
    }

    public RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_feednotify_list_footer, parent, false);
        return new FooterViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only notify rows are bound; the footer holder keeps its inflated layout unchanged.
        if (holder instanceof NotifyViewHolder) {
            NotifyViewHolder notifyHolder = (NotifyViewHolder) holder;
            // Indexing by position is in range because getItemViewType makes only positions below
            // the data count into notify rows.
            com.obdarex.core.process.db.entity.GroupNews item = this.items.get(position);
            com.obdarex.core.process.db.entity.Contact contact = this.userProvider.findById(item.getUid());
            // For an unknown uid a new empty Contact is used, so the avatar lookup below still has
            // an object to read.
            if (contact == null) {
                contact = new com.obdarex.core.process.db.entity.Contact();
            }

            com.obdarex.qinjian.image.ImageHelper.displayAvatar(
                    MessageTextUtils.remarkOrNickname(contact, contact.getDetail()),
                    R.drawable.button_niming_n_s, notifyHolder.avatar);
            // Type 3 rows show only the upper layout, so they take height1 and every other type
            // takes height2. The height is set on each bind because holders are recycled across
            // types.
            if (item.getType() == 3) {
                setViewHeight(notifyHolder.mainLayout, AppUtils.getDimensionPx(R.dimen.feedflow_notify_item_height1));
            } else {
                setViewHeight(notifyHolder.mainLayout, AppUtils.getDimensionPx(R.dimen.feedflow_notify_item_height2));
            }
            bindNotifyContent(item, notifyHolder.upText1, notifyHolder.upText2, notifyHolder.downText1,
                    notifyHolder.downText2,notifyHolder.upLayout,notifyHolder.downLayout);
            // The news id goes in the tag so the one shared onClick can tell which row was tapped;
            // this adapter is the listener for every row.
            notifyHolder.itemView.setTag(item.getNewsId());
            notifyHolder.itemView.setOnClickListener(this);
        }
    }
    private void setViewHeight(View v, int height) {
        // Requires mainLayout to sit in a FrameLayout; otherwise this cast throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
        layoutParams.height = height;
        // Setting the params again makes the view lay itself out with the new height.
        v.setLayoutParams(layoutParams);
    }
    private void bindNotifyContent(com.obdarex.core.process.db.entity.GroupNews item,
                                   TextView upText1, TextView upText2,
                                   TextView downText1, TextView downText2, View upLayout, View downLayout) {
        // Each case sets both layout visibilities itself, because a recycled holder may still show
        // the state of another type; types with no case change nothing.
        switch (item.getType()) {
            case -2:
            case -1: {
                // Types -1 and -2 share this layout and differ only in the first label: -1 takes
                // the vote notice and -2 the calendar notice.
                upLayout.setVisibility(View.VISIBLE);
                downLayout.setVisibility(View.VISIBLE);
                if (item.getType() == -1) {
                    upText1.setText(R.string.feedflow_notify_vote_notify);
                } else {
                    upText1.setText(R.string.feedflow_notify_calendar_notify);
                }
                upText1.setTextColor(AppUtils.getResColor(R.color.c2));
                com.obdarex.core.process.db.entity.Group albumObj = this.feedProvider.getAlbum();
                com.obdarex.core.process.db.entity.Contact contact =  this.userProvider.findById(item.getUid());
                // A missing contact becomes an empty Contact, and an empty resulting name becomes
                // the localized unknown-user string; every later case repeats this fallback.
                String creatorName = MessageTextUtils.displayNameOf(albumObj, contact == null ? new com.obdarex.core.process.db.entity.Contact() : contact);
                if (TextUtils.isEmpty(creatorName)) {
                    creatorName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }
                // The create template takes a single %s, filled with the creator name.
                upText2.setText(String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_create), creatorName));
                upText2.setTextColor(AppUtils.getResColor(R.color.g11));
                // The lower layout pairs a relative day-time of createTime with the raw content.
                // downText2 is made visible here because types 1, 2, 4 and 6 hide it.
                downText1.setText(DateUtils.formatRelativeDayTime(item.getCreateTime()));
                downText1.setTextColor(AppUtils.getResColor(R.color.g2));
                downText2.setText(item.getContent());
                downText2.setTextColor(AppUtils.getResColor(R.color.g2));
                downText2.setVisibility(View.VISIBLE);
                break;
            }
            case 1:
            case 2: {
                upLayout.setVisibility(View.VISIBLE);
                downLayout.setVisibility(View.VISIBLE);
                // The sender is the item's uid and the receiver its toUid, and both are named
                // within the same album group.
                com.obdarex.core.process.db.entity.Group group = this.feedProvider.getAlbum();
                com.obdarex.core.process.db.entity.Contact myUser = this.userProvider.findById(item.getUid());
                String senderName = MessageTextUtils.displayNameOf(group, myUser == null ? new com.obdarex.core.process.db.entity.Contact() : myUser);
                if (TextUtils.isEmpty(senderName)) {
                    senderName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }
                com.obdarex.core.process.db.entity.Contact calendarSponsor = this.userProvider.findById(item.getToUid());
                String receiverName = MessageTextUtils.displayNameOf(group, calendarSponsor == null ? new com.obdarex.core.process.db.entity.Contact() : calendarSponsor);
                if (TextUtils.isEmpty(receiverName)) {
                    receiverName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }
                upText1.setTextColor(AppUtils.getResColor(R.color.g5));
                String text;
                // Type 1 uses the comment template and type 2 the reply template, each filled with
                // the sender and then the receiver.
                if (item.getType() == 1) {
                    text = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_comment), senderName, receiverName);
                } else {
                    text = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_reply), senderName, receiverName);
                }
                SpannableString ss = new SpannableString(text);
                // The spans require the template to start with the sender name and end with the
                // receiver name; for a 17-character text with a 2-character receiver, the receiver
                // span covers 15 to 17.
                ss.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.g2)), 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.g2)), text.length() - receiverName.length() , text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                upText1.setText(ss);
                // Unlike types -1 and -2, the upper right shows an absolute time, and the lower
                // text shows the content with mentions replaced by names.
                upText2.setText(DateUtils.formatTime(item.getCreateTime()));
                upText2.setTextColor(AppUtils.getResColor(R.color.g11));
                downText1.setText(MentionUtils.replaceMentionsWithNames(item.getContent()));
                downText1.setTextColor(AppUtils.getResColor(R.color.g2));
                downText2.setVisibility(View.GONE);
                break;
            }
            // 赞
            case 3: {
                // Praise rows hide the lower layout, which matches the smaller height1 chosen in
                // onBindViewHolder.
                upLayout.setVisibility(View.VISIBLE);
                downLayout.setVisibility(View.GONE);
                com.obdarex.core.process.db.entity.Group albumObj = this.feedProvider.getAlbum();
                com.obdarex.core.process.db.entity.Contact contact = this.userProvider.findById(item.getUid());
                String senderName = MessageTextUtils.displayNameOf(albumObj, contact == null ? new com.obdarex.core.process.db.entity.Contact() : contact);
                if (TextUtils.isEmpty(senderName)) {
                    senderName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }
                com.obdarex.core.process.db.entity.Contact myUser = this.userProvider.findById(item.getToUid());
                String receiverName = MessageTextUtils.displayNameOf(albumObj, myUser == null ? new com.obdarex.core.process.db.entity.Contact() : myUser);
                if (TextUtils.isEmpty(receiverName)) {
                    receiverName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }
                upText1.setTextColor(AppUtils.getResColor(R.color.g5));
                String text = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_praise), senderName, receiverName);
                SpannableString ss = new SpannableString(text);
                ss.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.g2)), 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The receiver span is shifted 3 characters left, so the praise template must end
                // with exactly three characters after the receiver name; a 20-character text with
                // a 2-character receiver colors 15 to 17.
                ss.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.g2)), text.length() - receiverName.length() - 3, text.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                upText1.setText(ss);
                upText2.setText(DateUtils.formatTime(item.getCreateTime()));
                upText2.setTextColor(AppUtils.getResColor(R.color.g11));
                break;
            }
            // 新添加 计划 或 投票
            case 4:
            case 6: {
                upLayout.setVisibility(View.VISIBLE);
                downLayout.setVisibility(View.VISIBLE);
                com.obdarex.core.process.db.entity.Group group = this.feedProvider.getAlbum();
                com.obdarex.core.process.db.entity.Contact contact = this.userProvider.findById(item.getUid());
                String senderName = MessageTextUtils.displayNameOf(group, contact == null ? new com.obdarex.core.process.db.entity.Contact() : contact);
                if (TextUtils.isEmpty(senderName)) {
                    senderName =AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }
                upText1.setTextColor(AppUtils.getResColor(R.color.g5));
                String text;
                // Type 4 formats with the add-vote template and type 6 with the add-schedule
                // template; only the sender is named, so one span at the start is enough.
                if (item.getType() == 4) {
                    text = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_add_vote), senderName);
                } else {
                    text = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_add_schedule), senderName);
                }
                SpannableString ss = new SpannableString(text);
                ss.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.g2)), 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                upText1.setText(ss);
                upText2.setText(DateUtils.formatTime(item.getCreateTime()));
                upText2.setTextColor(AppUtils.getResColor(R.color.g11));
                downText1.setText(item.getContent());
                downText1.setTextColor(AppUtils.getResColor(R.color.g2));
                downText2.setVisibility(View.GONE);
                break;
            }
            case 5: {
                upLayout.setVisibility(View.VISIBLE);
                downLayout.setVisibility(View.VISIBLE);
                com.obdarex.core.process.db.entity.Group group = this.feedProvider.getAlbum();
                com.obdarex.core.process.db.entity.Contact contact = this.userProvider.findById(item.getUid());
                String senderName = MessageTextUtils.displayNameOf(group, contact == null ? new com.obdarex.core.process.db.entity.Contact() : contact);
                if (TextUtils.isEmpty(senderName)) {
                    senderName =AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }
                upText1.setTextColor(AppUtils.getResColor(R.color.g5));
                // Type 5 names only the sender, and its content is a JSON object whose "content"
                // field becomes the lower text.
                String text = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_albumtag), senderName);
                SpannableString ss = new SpannableString(text);
                ss.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.g2)), 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                upText1.setText(ss);
                upText2.setText(DateUtils.formatTime(item.getCreateTime()));
                upText2.setTextColor(AppUtils.getResColor(R.color.g11));
                // If the content isn't valid JSON, the stack trace is printed and the case exits,
                // leaving downText1's text and color as they were.
                try {
                    downText1.setText(JsonUtils.optNullableString(new JSONObject(item.getContent()), "content"));
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                downText1.setTextColor(AppUtils.getResColor(R.color.g2));
                break;
            }
            default:
                break;
        }
    }
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only a Long tag opens the detail page; a view without the news-id tag is ignored.
        if (tag instanceof Long) {
            long notifyId = (long) tag;
            FeedDetailActivity.start(this.context, this.feedId, notifyId, true);
        }
    }

    /**
     * Caches the row's views, including the layouts whose height and visibility setViewHeight and
     * bindNotifyContent change on every bind.
     */
    public static class NotifyViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView avatar;
        private final TextView upText1;
        private final TextView upText2;
        private final TextView downText1;
        private final TextView downText2;
        private final View mainLayout;
        private final View upLayout;
        private final View downLayout;

        public NotifyViewHolder(View itemView) {
            super(itemView);
            this.mainLayout = itemView.findViewById(R.id.feednotify_notify_mainlayout);
            this.avatar = (RoundedImageView) itemView.findViewById(R.id.feednotify_list_avatar);
            this.upText1 = (TextView) itemView.findViewById(R.id.feednotify_list_item_up_tv1);
            this.upText2 = (TextView) itemView.findViewById(R.id.feednotify_list_item_up_tv2);
            this.downText1 = (TextView) itemView.findViewById(R.id.feednotify_list_item_down_tv1);
            this.downText2 = (TextView) itemView.findViewById(R.id.feednotify_list_item_down_tv2);

            this.upLayout = itemView.findViewById(R.id.feednotify_list_item_up_layout);
            this.downLayout = itemView.findViewById(R.id.feednotify_list_item_down_layout);
        }
    }
    /**
     * Footer row with no bound data; it shows only its inflated layout.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
