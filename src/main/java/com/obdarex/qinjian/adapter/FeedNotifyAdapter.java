/*
 * Shows one feed's notifications as a list that is either collapsed to one row or expanded to at
 * most six. setItems copies the news into items and appends a footer entry with news id -1.
 * getCount sizes the list from items and the expanded flag, and getView draws each row: it turns
 * the last row of a multi-row list into a "more" entry and passes the others to bindItem, which
 * fills the texts by news type using names from groupProvider and userProvider. onClick reports
 * expand toggles and first-row clicks to the listener, then opens the full list or one detail
 * screen. Set the providers and listener before rows are bound or clicked.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.GroupNews;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.activity.FeedNotifyListActivity;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.util.MentionUtils;
import com.obdarex.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 动态通知适配器
public class FeedNotifyAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Used to inflate rows in the constructor and to start the list and detail activities from
     * onClick.
     */
    protected Context context;
    private LinearLayoutManager layoutManager;
    protected LayoutInflater inflater;
    /**
     * Receives expand toggles and first-row clicks; it must be set before any row is clicked,
     * since onClick calls it directly.
     */
    private NotifyListener listener;
    /**
     * Supplies the group used to resolve display names in bindItem, and the group name passed to
     * the full list. bindItem calls it directly, while onClick falls back to an empty name when it
     * is null.
     */
    private AlbumProvider groupProvider;
    /**
     * Looks up the contact for a news uid or toUid; a null result is replaced by an empty Contact
     * before the name is formed.
     */
    private EntityFinder userProvider;
    /**
     * Working copy of the news plus the footer entry; after setItems it is never empty, because an
     * empty input still gets the footer.
     */
    private List<GroupNews> items = new ArrayList<GroupNews>();

    /**
     * When false only the first row shows; when true up to six rows show, each with a divider, and
     * the first row's icon switches to the collapse image.
     */
    private boolean expanded = false;
    /**
     * Feed whose notifications these are, passed to both activities that onClick opens.
     */
    private long feedId;

    public FeedNotifyAdapter(Context context, long feedId, LinearLayoutManager layoutManager) {
        this.context = context;
        this.feedId = feedId;
        this.layoutManager = layoutManager;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only changes what getCount and getView produce; notifyDataSetChanged redraws the list at
     * once.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        this.notifyDataSetChanged();
    }

    public void setGroupProvider(AlbumProvider groupProvider) {
        this.groupProvider = groupProvider;
    }

    public void setUserProvider(EntityFinder userProvider) {
        this.userProvider = userProvider;
    }

    public void setListener(NotifyListener listener) {
        this.listener = listener;
    }

    /**
     * The list is copied, so later changes by the caller do not reach the rows. A footer is added
     * unless the last entry already has news id -1, so a list that already ends in the footer does
     * not get a second one. Example: 3 news give 4 entries; an empty list gives just the footer.
     */
    public void setItems(List<GroupNews> list) {
        items = new ArrayList<GroupNews>(list);
        if (items.isEmpty() || items.get(items.size() - 1).getNewsId() != -1) {
            // 添加footer
            items.add(createFooterItem());
        }
        notifyDataSetChanged();
    }

    /**
     * The footer is recognised only by news id -1; its other fields keep whatever a new GroupNews
     * holds.
     */
    public GroupNews createFooterItem() {
        GroupNews item = new GroupNews();
        item.setNewsId(-1);
        return item;
    }

    @Override
    public int getCount() {
        // Returns 0 only before setItems has run. Collapsed, one row shows. Expanded, the count is
        // capped at six: 4 entries give 4 rows and 10 entries give 6 rows.
        return items.isEmpty() ? 0 : (expanded ? Math.min(6, items.size()) : 1);
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the GroupNews at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotifyViewHolder holder;
        // A new row inflates the layout and caches its children in a NotifyViewHolder stored as
        // the view's tag; recycled rows reuse it, and onClick reads it back.
        if (convertView == null) {
            holder = new NotifyViewHolder();
            convertView = inflater.inflate(R.layout.listitem_feedflow_notify, null);

            holder.mainLayout = convertView.findViewById(R.id.feedflow_notify_mainlayout);
            holder.upTitle = (TextView) convertView.findViewById(R.id.feedflow_notify_item_up_tv1);
            holder.upSubtitle = (TextView) convertView.findViewById(R.id.feedflow_notify_item_up_tv2);
            holder.downTitle = (TextView) convertView.findViewById(R.id.feedflow_notify_item_down_tv1);
            holder.downSubtitle = (TextView) convertView.findViewById(R.id.feedflow_notify_item_down_tv2);
            holder.downLine = convertView.findViewById(R.id.feedflow_notify_item_down_line);
            holder.rightLayout = convertView.findViewById(R.id.feedflow_notify_right_layout);
            holder.upLayout = convertView.findViewById(R.id.feedflow_notify_item_up_layout);
            holder.downLayout = convertView.findViewById(R.id.feedflow_notify_item_down_layout);
            holder.openIcon = (ImageView) convertView.findViewById(R.id.feedflow_notify_open);
            holder.moreLayout = convertView.findViewById(R.id.feedflow_notify_item_morelayout);
            convertView.setTag(holder);
        } else {
            holder = (NotifyViewHolder) convertView.getTag();
        }

        // The last row of a multi-row list always renders as "more", whatever item sits at that
        // position. With 11 items, row 5 shows "more" and items 5 to 10 are not shown here. News
        // id -1 sends the click to the full list.
        if (getCount() > 1 && position == getCount() - 1) {
            holder.mainLayout.setVisibility(View.GONE);
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.downLine.setVisibility(View.GONE);
            convertView.setId(-1);
            holder.newsId = -1;
            convertView.setOnClickListener(this);
        } else {
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.moreLayout.setVisibility(View.GONE);

            // The expand icon shows only on the first row, and only when there is more than one
            // entry. Because the footer counts, a single real news already gives two entries, so
            // the icon shows.
            if (position == 0 && items.size() > 1) {
                holder.openIcon.setVisibility(View.VISIBLE);
            } else {
                holder.openIcon.setVisibility(View.GONE);
            }

            GroupNews item = items.get(position);
            if (item.getType() == 3) {
                // 点赞通知不显示下半部分
                setItemHeight(holder.mainLayout, AppUtils.getDimensionPx(R.dimen.feedflow_notify_item_height1));
            } else {
                setItemHeight(holder.mainLayout, AppUtils.getDimensionPx(R.dimen.feedflow_notify_item_height2));
            }

            bindItem(item, holder.upTitle, holder.upSubtitle, holder.downTitle, holder.downSubtitle, holder.upLayout, holder.downLayout);
            // The icon and divider follow the adapter-wide flag, so every shown row changes
            // together when setExpanded is called.
            if (expanded) {
                holder.openIcon.setImageResource(R.drawable.button_shouqi_tongzhi_n_m);
                holder.downLine.setVisibility(View.VISIBLE);
            } else {
                holder.openIcon.setImageResource(R.drawable.button_xiala_tongzhi_n_m);
                holder.downLine.setVisibility(View.GONE);
            }
            // The tag holds the flag as it was when the row was drawn. onClick hands that value to
            // onExpandChanged, leaving the caller to work out the new state and call setExpanded.
            holder.rightLayout.setTag(expanded);
            holder.rightLayout.setOnClickListener(this);
            // The full news id is kept in the holder. onClick reads it back to choose which
            // detail to open.
            convertView.setId(View.NO_ID);
            holder.newsId = item.getNewsId();
            convertView.setOnClickListener(this);
        }
        return convertView;
    }

    /**
     * The cast requires the view to carry FrameLayout params, so mainLayout must sit inside a
     * FrameLayout; other params types throw ClassCastException.
     */
    private void setItemHeight(View convertView, int newHeight) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) convertView.getLayoutParams();
        params.height = newHeight;
        convertView.setLayoutParams(params);
    }

    /**
     * Fills the two text lines of one row by news type. Each handled type sets the visibility of
     * both halves, so a recycled view does not keep the layout of its former type. Names that
     * resolve empty fall back to the unknown-user string.
     */
    private void bindItem(GroupNews item, TextView upTitle, TextView upSubtitle, TextView downTitle
            ,TextView downSubtitle, View upLayout, View downLayout) {
        switch (item.getType()) {
            case -2:
            case -1:
                upLayout.setVisibility(View.VISIBLE);
                downLayout.setVisibility(View.VISIBLE);

                if (item.getType() == -1) {
                    //投票
                    upTitle.setText(R.string.feedflow_notify_vote_notify);
                } else {
                    //日程
                    upTitle.setText(R.string.feedflow_notify_calendar_notify);
                }
                upTitle.setTextColor(AppUtils.getResColor(R.color.g2));

                // The creator's name is read in the group's context; a missing contact becomes an
                // empty Contact, so displayNameOf always gets an object.
                Group group = groupProvider.getAlbum();
                Contact creater = userProvider.findById(item.getUid());
                String createrName = MessageTextUtils.displayNameOf(group, null == creater ? new Contact() : creater);
                if (TextUtils.isEmpty(createrName)) {
                    createrName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }
                upSubtitle.setText(String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_create), createrName));
                upSubtitle.setTextColor(AppUtils.getResColor(R.color.g4));

                // Creation notices show a relative day and time on the lower line, with the news
                // content in the lower subtitle.
                downTitle.setText(DateUtils.formatRelativeDayTime(item.getCreateTime()));
                downTitle.setTextColor(AppUtils.getResColor(R.color.g2));
                downSubtitle.setText(item.getContent());
                downSubtitle.setTextColor(AppUtils.getResColor(R.color.g2));
                downSubtitle.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
                upLayout.setVisibility(View.VISIBLE);
                downLayout.setVisibility(View.VISIBLE);

                Group g = groupProvider.getAlbum();
                Contact c = userProvider.findById(item.getUid());
                String fromName = MessageTextUtils.displayNameOf(g, null == c ? new Contact() : c);
                if (TextUtils.isEmpty(fromName)) {
                    fromName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }
                // The target is looked up by toUid, in the same way as the sender.
                Contact t = userProvider.findById(item.getToUid());
                String toName = MessageTextUtils.displayNameOf(g, null == t ? new Contact() : t);
                if (TextUtils.isEmpty(toName)) {
                    toName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }

                upTitle.setTextColor(AppUtils.getResColor(R.color.g2));
                String source;
                if (item.getType() == 1) {
                    source = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_comment), fromName, toName);
                } else {
                    source = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_reply), fromName, toName);
                }
                SpannableString sp = new SpannableString(source);
                // The two spans assume the format string starts with the sender's name and ends
                // with the target's name. Example: "Ann replied Bob" colours 0 to 3 for Ann and 12
                // to 15 for Bob.
                sp.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.c2)), 0, fromName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.c2)), source.length() - toName.length(), source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                upTitle.setText(sp);

                upSubtitle.setText(DateUtils.formatTime(item.getCreateTime()));
                upSubtitle.setTextColor(AppUtils.getResColor(R.color.g4));

                // Content passes through MentionUtils.replaceMentionsWithNames here, unlike the
                // raw content shown for the other types.
                downTitle.setText(MentionUtils.replaceMentionsWithNames(item.getContent()));
                downTitle.setTextColor(AppUtils.getResColor(R.color.g2));

                // Comment and reply rows use only one lower line, so the subtitle is hidden.
                downSubtitle.setVisibility(View.GONE);
                break;
            case 3:
                upLayout.setVisibility(View.VISIBLE);
                downLayout.setVisibility(View.GONE);

                Group gr = groupProvider.getAlbum();
                Contact cr = userProvider.findById(item.getUid());
                String praiserName = MessageTextUtils.displayNameOf(gr, null == cr ? new Contact() : cr);
                if (TextUtils.isEmpty(praiserName)) {
                    praiserName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }
                Contact ti = userProvider.findById(item.getToUid());
                String tiName = MessageTextUtils.displayNameOf(gr, null == ti ? new Contact() : ti);
                if (TextUtils.isEmpty(tiName)) {
                    tiName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }

                upTitle.setTextColor(AppUtils.getResColor(R.color.g2));
                String sourcep = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_praise), praiserName, tiName);
                SpannableString spp = new SpannableString(sourcep);
                spp.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.c2)), 0, praiserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The target's span stops three characters before the end, so the praise string
                // must have exactly three characters after the second name. Example: a
                // 20-character string with a 4-character name colours 13 to 17.
                spp.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.c2)), sourcep.length() - tiName.length() - 3, sourcep.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                upTitle.setText(spp);

                upSubtitle.setText(DateUtils.formatTime(item.getCreateTime()));
                upSubtitle.setTextColor(AppUtils.getResColor(R.color.g4));
                break;
            case 4:
            case 6:
                upLayout.setVisibility(View.VISIBLE);
                downLayout.setVisibility(View.VISIBLE);

                Group jg = groupProvider.getAlbum();
                Contact jc = userProvider.findById(item.getUid());
                String joinerName = MessageTextUtils.displayNameOf(jg, null == jc ? new Contact() : jc);
                if (TextUtils.isEmpty(joinerName)) {
                    joinerName = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }

                upTitle.setTextColor(AppUtils.getResColor(R.color.g2));
                String vsource;
                // Types 4 and 6 differ only in the title format; only the joiner's name at the
                // start is coloured.
                if (item.getType() == 4) {
                    vsource = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_add_vote), joinerName);
                } else {
                    vsource = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_add_schedule), joinerName);
                }
                SpannableString vsp = new SpannableString(vsource);
                vsp.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.c2)), 0, joinerName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                upTitle.setText(vsp);

                upSubtitle.setText(DateUtils.formatTime(item.getCreateTime()));
                upSubtitle.setTextColor(AppUtils.getResColor(R.color.g4));

                downTitle.setText(item.getContent());
                downTitle.setTextColor(AppUtils.getResColor(R.color.g2));

                downSubtitle.setVisibility(View.GONE);
                break;
            case 5:
                upLayout.setVisibility(View.VISIBLE);
                downLayout.setVisibility(View.VISIBLE);
                Group g1 = groupProvider.getAlbum();
                Contact c1 = userProvider.findById(item.getUid());
                String fromName1 = MessageTextUtils.displayNameOf(g1, null == c1 ? new Contact() : c1);
                if (TextUtils.isEmpty(fromName1)) {
                    fromName1 = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
                }
                upTitle.setTextColor(AppUtils.getResColor(R.color.g2));
                String source1 = String.format(AppUtils.getLocalizedString(R.string.feedflow_notify_albumtag), fromName1);
                SpannableString sp1 = new SpannableString(source1);
                sp1.setSpan(new ForegroundColorSpan(AppUtils.getResColor(R.color.c2)), 0, fromName1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                upTitle.setText(sp1);

                upSubtitle.setText(DateUtils.formatTime(item.getCreateTime()));
                upSubtitle.setTextColor(AppUtils.getResColor(R.color.g4));
                // Type 5 content is a JSON object whose "content" field becomes the lower line. If
                // parsing fails, the error is printed and downTitle keeps whatever text and colour
                // the view already had.
                try {
                    JSONObject json = new JSONObject(item.getContent());
                    String content = JsonUtils.optNullableString(json, "content");
                    downTitle.setText(content);
                    downTitle.setTextColor(AppUtils.getResColor(R.color.g2));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Any other type changes nothing, so the row shows the texts and visibilities left
            // from its last use.
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        long id;
        // The right layout's id is checked first. Every other click comes from a row, whose holder
        // carries a news id or -1.
        switch (v.getId()) {
            case R.id.feedflow_notify_right_layout:
                // The tag is the Boolean set in getView, which is the state from before this
                // click.
                boolean expanded = (Boolean) v.getTag();
                listener.onExpandChanged(v, expanded);
                break;
            default:
                id = ((NotifyViewHolder) v.getTag()).newsId;
                // News id -1 marks the footer or the "more" row, and opens the full notification
                // list, titled with the group name when a provider is set.
                if (-1 == id) {
                    if (null != groupProvider) {
                        FeedNotifyListActivity.start(context, feedId, groupProvider.getAlbum().getName());
                    } else {
                        FeedNotifyListActivity.start(context, feedId, "");
                    }
                } else {
                    // Any other id opens that news in detail; the last argument is always true
                    // from here.
                    FeedDetailActivity.start(context, feedId, id, true);
                }
                // Runs after either activity is started. It fires when the clicked id equals the
                // first entry's id, which includes the lone footer row when the list held no news.
                if (items.get(0).getNewsId() == id) {
                    listener.onFirstItemClicked();
                }
                break;
        }
    }

    /**
     * Callbacks for the hosting screen; onExpandChanged receives, as its second argument, the
     * expanded flag from before the click.
     */
    public interface NotifyListener{
        void onFirstItemClicked();
        void onExpandChanged(View view, boolean collapse);
    }

    /**
     * Caches a row's child views plus the news id that onClick acts on; the holder stays with its
     * view as the view is reused.
     */
    public static class NotifyViewHolder {
        public View mainLayout;
        public TextView upTitle;
        public TextView upSubtitle;
        public TextView downTitle;
        public TextView downSubtitle;
        public View downLine;

        public View rightLayout;
        public ImageView openIcon;

        public View upLayout;
        public View downLayout;

        public View moreLayout;

        /**
         * -1 for the footer or the "more" row, otherwise the id of the bound news.
         */
        public long newsId;
    }

}
