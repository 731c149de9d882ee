/*
 * Fills a RecyclerView with a group's content items, framed by one or two header rows and one
 * footer row. Positions run headers first, then items, then the footer. getItemViewType encodes
 * each region so onCreateViewHolder can route to the matching create method, and onBindViewHolder
 * subtracts headerCount to index the item list. initHeaderState decides headerCount, and
 * CloseInviteClickListener lowers it when the invite row is dismissed. The setters for providers,
 * modes and animation views only take effect on the next bind, because binding reads them at that
 * moment.
 */
package com.obdarex.qinjian.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.config.PrefsStore;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.GroupNews;
import com.obdarex.core.process.db.entity.TextMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.feed.GroupUtils;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.MentionUtils;
import com.obdarex.qinjian.views.FeedFlowMusicAnimView;
import com.obdarex.qinjian.views.FeedPraiseAnimView;
import com.obdarex.qinjian.views.OptionsDialog;
import com.obdarex.qinjian.views.TipToast;
import com.obdarex.qinjian.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowFooterItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowMusicItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowNotictBoardLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click and long-click listener itself, so one instance handles every feed item view.
 */
public class GroupFeedFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Holds the notice board row's holder, kept only after that row was bound with data ready, so
     * setNoticeBoardItems can update it in place without a notify.
     */
    private NoticeBoardHolder noticeHolder;
    /**
     * Number of header rows: 1 for the notice board alone, 2 when the invite row follows it.
     * CloseInviteClickListener decrements it from outside this class.
     */
    protected int headerCount;
    /**
     * Set to 1 wherever it is assigned here, giving a single space footer after the items.
     */
    protected int footerCount;
    protected Context context;
    /**
     * Id of the feed shown. It also serves as the group id handed to the notice board and as part
     * of the invite preference key.
     */
    long feedId;
    private List<ContentPart> items = new ArrayList<>();
    private List<GroupNews> noticeBoardItems;
    /**
     * Gates the data-dependent part of the notice board bind. setFeedItems and setDataReady set
     * it.
     */
    private boolean dataReady = false;
    private RecyclerView recyclerView;
    /**
     * Package-private so InviteClickListener can read the group through it.
     */
    AlbumProvider listener;
    private EntityFinder memberProvider;
    private FeedPraiseAnimView praiseAnimView;
    private FeedFlowMusicAnimView musicAnimView;
    private int sourceType;
    private boolean animEnabled;
    private String sourceTag;
    private int viewMode;

    /**
     * Header layout is computed at once from the stored dismissal flag and the reminder store, so
     * the first getItemCount already counts the invite row.
     */
    public GroupFeedFlowAdapter(Context context, long feedId, RecyclerView recyclerView) {
        this.context = context;
        this.feedId = feedId;
        this.recyclerView = recyclerView;
        initHeaderState();
    }

    public void initHeaderState() {
        // CloseInviteClickListener writes this flag as true when the invite row is dismissed.
        boolean closeInvite = PrefsStore.getInstance().getBoolean("key_feedflow_closeinvite_" + feedId, false);
        boolean isFamiliar = SingletonManager.getInstance().getFileStore().containsReminder(feedId);
        // Example: never dismissed and a reminder present gives 2 rows (notice board, then
        // invite). If either condition fails, only the notice board row remains.
        if (!closeInvite && isFamiliar) {
            this.headerCount = 2;
        } else {
            this.headerCount = 1;
        }
        this.footerCount = 1;
    }

    public void setListener(AlbumProvider listener) {
        this.listener = listener;
    }

    public void setMemberProvider(EntityFinder memberProvider) {
        this.memberProvider = memberProvider;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public void setAnimEnabled(boolean enabled) {
        this.animEnabled = enabled;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setSourceType(int mode) {
        this.sourceType = mode;
    }

    public void setViewMode(int modeContent) {
        this.viewMode = modeContent;
    }

    public void setPraiseAnimView(FeedPraiseAnimView praiseAnimView) {
        this.praiseAnimView = praiseAnimView;
    }

    public void setMusicAnimView(FeedFlowMusicAnimView animView) {
        this.musicAnimView = animView;
    }

    /**
     * Copies the list so later changes by the caller do not reach the board. If the board row was
     * already bound with data ready, it is rebound directly with the current settings instead of
     * notifying the adapter.
     */
    public void setNoticeBoardItems(List<GroupNews> boardItems) {
        this.noticeBoardItems = new ArrayList<>(boardItems);
        if (noticeHolder != null) {
            noticeHolder.boardLayout.setGroupId(feedId);
            noticeHolder.boardLayout.setInfoProvider(listener);
            noticeHolder.boardLayout.setUserCache(memberProvider);
            noticeHolder.boardLayout.setFollowed(animEnabled);
            noticeHolder.boardLayout.setDescription(sourceTag);
            noticeHolder.boardLayout.setMode(sourceType);
            noticeHolder.boardLayout.bindNotices(noticeBoardItems);
        }
    }

    /**
     * Stores the list without touching any bound row. The next notice board bind picks it up.
     */
    public void setNoticeBoardItemsQuietly(List<GroupNews> boardItems) {
        this.noticeBoardItems = new ArrayList<>(boardItems);
    }

    /**
     * Copies the list, marks data ready so the next notice board bind completes, and redraws every
     * row.
     */
    public void setFeedItems(List<ContentPart> data) {
        if (data != null && data.size() > 0) {
            this.footerCount = 1;
        }
        this.items = new ArrayList<>(data);
        this.dataReady = true;
        this.notifyDataSetChanged();
    }

    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    /**
     * Replaces the list but redraws only cp's row when it is found. The loop searches from the end
     * for an item matching both content id and type. Example: a match at index 3 with headerCount
     * 2 refreshes adapter position 5. With no match, it falls back to a full refresh. It does not
     * change dataReady.
     */
    public void updateFeedItem(List<ContentPart> data, ContentPart cp) {
        if (data != null && data.size() > 0) {
            this.footerCount = 1;
        }
        this.items = new ArrayList<>(data);
        int index = -1;
        for (int i = data.size() - 1; i >= 0; i--) {
            if ((data.get(i).getContentId() == cp.getContentId())
                    && (data.get(i).getType() == cp.getType())) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            this.notifyItemChanged(index + headerCount);
        } else {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header types are -1000 and below and footer types are 1000 and up, so item display types
        // must lie strictly between them to reach createItemHolder.
        if (viewType <= -1000)
            return createHeaderHolder(parent, viewType);
        else if (viewType >= 1000)
            return createFooterHolder(parent, viewType);
        else
            return createItemHolder(parent, viewType);
    }

    // Headers map to -1000 - position, footers to 1000 + offset, feed items to their display type
    @Override
    public int getItemViewType(int position) {
        final int itemCount = getFeedItemCount();
        // Example with headerCount 2, five items and footerCount 1: positions 0 and 1 give -1000
        // and -1001, positions 2 to 6 give the display types of items 0 to 4, and position 7 gives
        // 1000.
        if (this.headerCount != 0 && position < this.headerCount)
            return -1000 - position;
        else if (this.footerCount != 0 && position >= (this.headerCount + itemCount))
            return (position - (itemCount + this.headerCount)) + 1000;
        else
            return getFeedItemType(position);
    }

    @Override
    public int getItemCount() {
        // An empty item list still leaves the header and footer rows.
        return this.headerCount + getFeedItemCount() + this.footerCount;
    }

    public int getFeedItemType(int position) {
        int pos = position - this.headerCount;
        return this.items.get(pos).getDisplayType();
    }

    public int getFeedItemCount() {
        return this.items.size();
    }

    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // -1000 comes from position 0, the notice board. -1001 comes from position 1, the invite
        // row, which exists only when headerCount is 2. Any other header type yields null.
        if (viewType == -1000) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_noticeboard_header, parent, false);
            holder = new NoticeBoardHolder(headerView);
        } else if (viewType == -1001) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_invite_header, parent, false);
            holder = new InviteHeaderHolder(headerView);
        }
        return holder;
    }

    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The factory picks the layout from the display type. BaseItemHolder casts it to
        // FeedFlowBaseItemLayout, so every item layout must be of that type.
        return new BaseItemHolder(FeedFlowItemLayoutFactory.create(context, viewType, parent));
    }

    public RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only footer offset 0 is handled, which matches a footerCount of 1.
        if (viewType == 1000) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_space_footer, parent, false);
            holder = new SpaceFooterHolder(footerView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InviteHeaderHolder) {
            final InviteHeaderHolder inviteHolder = (InviteHeaderHolder) holder;
            // The listeners are created anew on each bind so the close listener carries the row's
            // current position.
            inviteHolder.closeView.setOnClickListener(new CloseInviteClickListener(this, position));
            inviteHolder.titleView.setOnClickListener(new InviteClickListener(this));
            // Both the album provider and the member provider must be set before this row binds.
            // owner is the contact entry of the logged-in user.
            Group group = listener.getAlbum();
            Contact owner = memberProvider.findById(SessionManager.getInstance().getUid());
            // Collapse the invite header for a regular group when the current member is not its master
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) inviteHolder.itemView.getLayoutParams();
            if (GroupUtils.isRegular(group) && owner.getMaster() == 0) {
                // Height 0 hides the row while it still counts in headerCount and keeps its
                // position.
                params.height = 0;
            } else {
                params.height = AppUtils.getDimensionPx(R.dimen.feedflow_invite_header_height);
            }
            inviteHolder.itemView.setLayoutParams(params);
        } else if (holder instanceof NoticeBoardHolder) {
            // Its buttons open the group's screens as soon as it shows; the rest stays unbound
            // until data is ready. Keeping its holder lets setNoticeBoardItems refresh it in place.
            NoticeBoardHolder boardHolder = (NoticeBoardHolder) holder;
            boardHolder.boardLayout.setGroupId(feedId);
            boardHolder.boardLayout.setInfoProvider(listener);
            if (dataReady) {
                noticeHolder = boardHolder;
                boardHolder.boardLayout.setUserCache(memberProvider);
                boardHolder.boardLayout.setFollowed(animEnabled);
                boardHolder.boardLayout.setDescription(sourceTag);
                boardHolder.boardLayout.setMode(sourceType);
                boardHolder.boardLayout.bindNotices(noticeBoardItems);
            }
        } else if (holder instanceof BaseItemHolder) {
            // Converts the adapter position to a list index. lastItem is the previous item, null
            // for the first, and is passed along to bind.
            int realpos = position - headerCount;
            ContentPart item = items.get(realpos);
            ContentPart lastItem = null;
            if (realpos - 1 >= 0)
                lastItem = items.get(realpos - 1);
            final BaseItemHolder realHolder = (BaseItemHolder) holder;
            realHolder.bindItem(item, lastItem);
            // Footer-style item layouts get the shared praise animation view and are made compact
            // only for the last item in the list.
            if (realHolder.itemView instanceof FeedFlowFooterItemLayout) {
                ((FeedFlowFooterItemLayout) realHolder.itemView).setPraiseAnimView(praiseAnimView);
                ((FeedFlowFooterItemLayout) realHolder.itemView).setCompact(realpos == items.size() - 1);
            }
            // Music item layouts share the single music animation view held by the adapter.
            if (realHolder.itemView instanceof FeedFlowMusicItemLayout) {
                ((FeedFlowMusicItemLayout) realHolder.itemView).setAnimView(musicAnimView);
            }
        }
    }

    /**
     * The header view is itself the board layout, so the layout's root must be a
     * FeedFlowNotictBoardLayout or this cast fails.
     */
    public static class NoticeBoardHolder extends RecyclerView.ViewHolder {
        FeedFlowNotictBoardLayout boardLayout;

        public NoticeBoardHolder(View itemView) {
            super(itemView);
            this.boardLayout = (FeedFlowNotictBoardLayout) itemView;
        }
    }

    public static class InviteHeaderHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView closeView;

        public InviteHeaderHolder(View headView) {
            super(headView);
            this.titleView = (TextView) headView.findViewById(R.id.feedflow_invitehead_tv3);
            this.closeView = (ImageView) headView.findViewById(R.id.feedflow_invite_close);
        }
    }

    public static class SpaceFooterHolder extends RecyclerView.ViewHolder {
        public SpaceFooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Recycling calls the layout's onDetach, pairing with onAttach in onViewAttachedToWindow.
     * Holders of other types are left alone.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof BaseItemHolder) {
            ((BaseItemHolder) holder).itemLayout.onDetach();
        } else if (holder instanceof NoticeBoardHolder) {
            ((NoticeBoardHolder) holder).boardLayout.onDetach();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // A holder may come back on screen many times, and each time its layout gets onAttach
        // again.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof BaseItemHolder) {
            ((BaseItemHolder) holder).itemLayout.onAttach();
        } else if (holder instanceof NoticeBoardHolder) {
            ((NoticeBoardHolder) holder).boardLayout.onAttach();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        // Defaults: gid is the tagged item's content id, and rid is this feed's
        // id.
        ContentPart cp = (ContentPart) v.getTag();
        long gid = cp.getContentId(), rid = this.feedId;
        // Display types 999 and 998 carry their target ids in the time fields: createTime becomes
        // rid and updateTime becomes gid.
        if (cp.getDisplayType() == 999
                || cp.getDisplayType() == 998) {
            rid = cp.getCreateTime();
            gid = cp.getUpdateTime();
        }
        // A zero or negative gid opens nothing.
        if (gid > 0) {
            FeedDetailActivity.start(context, rid, gid);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        boolean result = false;
        ContentPart cp = (ContentPart) v.getTag();
        if (cp.getDisplayType() == 1) {
            String coptTxt = AppUtils.getResString(R.string.dialog_chatmenu_fuzhi);
            CopyClickListener copyClickListener = new CopyClickListener((TextMessage) cp);
            OptionsDialog optionsDialog = new OptionsDialog(context, coptTxt, copyClickListener, null,
                    null, null, null, null, null);
            Window window = optionsDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // Anchors the dialog at the top centre of the window, pushed down by the view's y
            // within its parent, so it sits near the pressed item.
            wl.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            wl.y = (int) v.getY();
            window.setAttributes(wl);
            optionsDialog.show();
            result = true;
        }
        return result;
    }

    /**
     * Copies the message text with mentions replaced by names to the clipboard, then shows a
     * confirmation toast.
     */
    class CopyClickListener implements View.OnClickListener {
        private TextMessage message;

        public CopyClickListener(TextMessage message) {
            this.message = message;
        }

        @Override
        public void onClick(View view) {
            ClipboardManager cmb = (ClipboardManager) context.getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("data", MentionUtils.replaceMentionsWithNames(message.getContent()));
            cmb.setPrimaryClip(clip);
            TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s, R.drawable.tips_tanchuang_toast_duigou,
                    AppUtils.getResString(R.string.copy_success), 1000);
        }
    }

    /**
     * An inner class so bindItem reads the adapter's current mode, providers and source type at
     * every bind.
     */
    class BaseItemHolder extends RecyclerView.ViewHolder {
        private FeedFlowBaseItemLayout itemLayout;

        public BaseItemHolder(View itemView) {
            super(itemView);
            this.itemLayout = (FeedFlowBaseItemLayout) itemView;
            // The adapter handles clicks for every feed item view, using the tag set in bindItem.
            this.itemLayout.setOnClickListener(GroupFeedFlowAdapter.this);
            this.itemLayout.setOnLongClickListener(GroupFeedFlowAdapter.this);
        }

        public void bindItem(ContentPart item, ContentPart lastItem) {
            // Mode and providers are applied before bind, and the tag after it, so the tag always
            // refers to the item just bound.
            itemLayout.setIndex(viewMode);
            itemLayout.setInfoProvider(listener);
            itemLayout.setUserCache(memberProvider);
            itemLayout.bind(item, lastItem);
            // onClick and onLongClick read the tag back.
            itemLayout.setId((int) item.getContentId());
            itemLayout.setMode(sourceType);
            itemLayout.setTag(item);
        }
    }

}
