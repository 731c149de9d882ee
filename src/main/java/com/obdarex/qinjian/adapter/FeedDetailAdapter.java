/*
 * Binds a list of ContentPart entries to a RecyclerView and turns taps and long presses on its
 * rows into actions. Callers push new lists through updateItems, which swaps the backing list and
 * picks the narrowest notify call it can. getItemViewType passes each entry's display type to
 * FeedItemLayoutFactory, and each FeedItemViewHolder binds its entry together with the entry
 * before it. The bound entry is kept as the row view's tag and the row position as its id, and
 * onClick and onLongClick read these back to forward the item, open FeedDetailActivity, or show a
 * copy/delete dialog. The setters should run before rows are bound, since binding reads whatever
 * the fields hold at that moment.
 */
package com.obdarex.qinjian.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.db.entity.TextMessage;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.feed.FeedDetailPresenter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.MentionUtils;
import com.obdarex.qinjian.views.FeedPraiseAnimView;
import com.obdarex.qinjian.views.OptionsDialog;
import com.obdarex.qinjian.views.feed.detail.FeedPraiseItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowBaseItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is the one click and long-click listener for every row, and each handler tells rows
 * apart only through the view's tag.
 */
public class FeedDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Used to inflate rows, reach the clipboard, build dialogs and start FeedDetailActivity.
     */
    protected Context context;

    private OnFeedItemClickListener itemClickListener;

    /**
     * Handed only to rows that are FeedPraiseItemLayout; if it was never set, those rows receive
     * null.
     */
    private FeedPraiseAnimView praiseAnimView;

    /**
     * Given to every row as its info provider on each bind.
     */
    private AlbumProvider commentListener;

    /**
     * Given to every row as its user cache, and also used by onLongClick to find the current
     * user's Contact, so it must be set before any long press.
     */
    private EntityFinder userInfoProvider;

    public void setCommentListener(AlbumProvider commentListener) {
        this.commentListener = commentListener;
    }

    public void setUserInfoProvider(EntityFinder userInfoProvider) {
        this.userInfoProvider = userInfoProvider;
    }

    public void setItemClickListener(OnFeedItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPraiseAnimView(FeedPraiseAnimView praiseAnimView) {
        this.praiseAnimView = praiseAnimView;
    }

    public FeedDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only ever replaced whole by updateItems, never edited in place; copying keeps later changes
     * to the caller's list from reaching the adapter without a notify.
     */
    private List<ContentPart> items = new ArrayList<>();

    public void updateItems(FeedDetailPresenter.UpdateType updateType, List<ContentPart> sorceList, ContentPart part) {
        // on delete the position is looked up in the old list before it is replaced
        if(items.isEmpty() || updateType != FeedDetailPresenter.UpdateType.UpdateType_Delete) {
            // For add, change and other updates, and for any update while the old list is empty,
            // the new list is copied first, so the index below is found in the new contents.
            items = new ArrayList<>(sorceList);
        }

        // A value of -1 means no row matched and leads to a full refresh; a null part always
        // leaves it at -1.
        int index = -1;
        if (part != null)
        for (int i = 0; i < items.size(); i++) {
            ContentPart contentPart = items.get(i);
            // A GroupChatMessage part matches only a GroupChatMessage entry, either by equals or,
            // when both have type -8, by type alone.
            if (part instanceof GroupChatMessage) {
                if (contentPart instanceof GroupChatMessage) {
                    GroupChatMessage groupChatItem = (GroupChatMessage)contentPart;
                    if ((groupChatItem.getType() == -8 && part.getType() == -8)
                            || groupChatItem.equals(part)) {
                        index = i;
                        break;
                    }
                }
            } else {
                // Other parts match the first entry with the same getType(): a part of type 4
                // against types [1, 4, 4] gives index 1.
                if (part.getType() == contentPart.getType()) {
                    index = i;
                    break;
                }
            }
        }

        if (updateType == FeedDetailPresenter.UpdateType.UpdateType_Delete) {
            items = new ArrayList<>(sorceList);
        }

        // Example: a comment that lands at position 5 of the new list gives notifyItemInserted(5),
        // one found at position 5 of the old list on delete gives notifyItemRemoved(5), and any
        // other update type redraws only row 5.
        if (index > -1) {
            if (updateType == FeedDetailPresenter.UpdateType.UpdateType_Add) {
                notifyItemInserted(index);
            } else if(updateType == FeedDetailPresenter.UpdateType.UpdateType_Delete) {
                notifyItemRemoved(index);
            } else {
                notifyItemChanged(index);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFeedViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public int getItemCount() {
        return count();
    }

    /**
     * The layout is chosen by getDisplayType(), while updateItems matches rows by getType().
     */
    public int getItemType(int position) {
        return items.get(position).getDisplayType();
    }

    public int count() {
        return items.size();
    }

    public RecyclerView.ViewHolder createFeedViewHolder(ViewGroup parent, int viewType) {
        FeedFlowBaseItemLayout itemLayout = FeedItemLayoutFactory.createItemLayout(context, viewType, parent);
        return new FeedItemViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof FeedItemViewHolder) {
            ContentPart item = items.get(position);
            // Each row gets its predecessor, which is null for the first row.
            ContentPart preItem = position-1 >= 0 ? items.get(position - 1) : null;
            ((FeedItemViewHolder)holder).bind(item, preItem);
            ((FeedItemViewHolder) holder).itemLayout.setId(position);
            if(holder.itemView instanceof FeedPraiseItemLayout) {
                ((FeedPraiseItemLayout) holder.itemView).setAnimView(praiseAnimView);
            }
        }
    }

    /**
     * Non-static, so it can register the enclosing adapter as listener and read the adapter's
     * current providers when it binds.
     */
    class FeedItemViewHolder extends RecyclerView.ViewHolder {

        private FeedFlowBaseItemLayout itemLayout;

        public FeedItemViewHolder(View itemView) {
            super(itemView);
            // The cast relies on every view coming from FeedItemLayoutFactory, whose result type
            // is FeedFlowBaseItemLayout.
            this.itemLayout = (FeedFlowBaseItemLayout)itemView;
            itemLayout.setOnClickListener(FeedDetailAdapter.this);
            itemLayout.setOnLongClickListener(FeedDetailAdapter.this);
        }

        public void bind (ContentPart current, ContentPart previous) {
            // The providers are set again on every bind, so a provider set after the holder was
            // created still reaches a recycled row on its next bind.
            itemLayout.setInfoProvider(commentListener);
            itemLayout.setUserCache(userInfoProvider);
            itemLayout.bind(current, previous);
            // The click handlers read this tag back to find the row's entry.
            itemLayout.setTag(current);
        }

    }

    /**
     * Receives only GroupChatMessage rows, and viewCode is the row position stored as the view id.
     */
    public interface OnFeedItemClickListener {
        void onItemClick(GroupChatMessage itemData, int viewCode);
    }

    @Override
    public void onClick(View view) {
        Object obj = view.getTag();
        // GroupChatMessage is tested first, so such entries go only to the listener; with no
        // listener set, the tap does nothing.
        if(obj != null && obj instanceof GroupChatMessage) {
            GroupChatMessage entity = (GroupChatMessage)obj;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(entity, view.getId());
            }
        } else if(obj != null && obj instanceof ContentPart) {
            ContentPart entity = (ContentPart)obj;
            // 998 and 999 are the share layouts built by FeedItemLayoutFactory; a tap on any other
            // ContentPart does nothing.
            if (entity.getDisplayType() == 999
                    || entity.getDisplayType() == 998) {
                // For these rows the entry's create and update times are passed on as feed id and
                // user id.
                long feedId = entity.getCreateTime();
                long userId = entity.getUpdateTime();
                FeedDetailActivity.start(context, feedId, userId);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        boolean executed = false;
        Object obj = view.getTag();

        // Looked up on every long press for any row type; its master flag lets a user delete other
        // users' comments below.
        Contact contact = userInfoProvider.findById(SessionManager.getInstance().getUid());

        // Returning true for any GroupChatMessage or TextMessage consumes the long press, so no
        // click follows, even when no dialog opens (someone else's non-text comment seen by a
        // non-master).
        if(obj instanceof GroupChatMessage) {
            executed = true;
            GroupChatMessage entity = (GroupChatMessage)obj;
            // Text comments (msgType 1) offer Copy, plus Delete for their author or a master;
            // someone else's text comment seen by a non-master shows Copy only.
            if (entity.getMsgType() == 1) {
                String item1 = AppUtils.getResString(R.string.dialog_chatmenu_fuzhi);
                View.OnClickListener listener1st = new CopyContentClickListener(entity);
                String item2 = null;
                View.OnClickListener listener2nd = null;
                if (entity.getUid() == SessionManager.getInstance().getUid() || contact.getMaster() == 1) {
                    item2 = AppUtils.getResString(R.string.dialog_chatmenu_delete);
                    listener2nd = new DeleteClickListener(entity);
                }
                OptionsDialog dialog = new OptionsDialog(context, item1, listener1st, item2, listener2nd, null, null, null, null);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The dialog window is pinned to the top centre and moved down by the pressed
                // row's Y, so the menu appears near the row.
                lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
                lp.y = (int)view.getY();
                dialogWindow.setAttributes(lp);
                dialog.show();
            } else if (entity.getUid() == SessionManager.getInstance().getUid() || contact.getMaster() == 1) {
                String item1 = AppUtils.getResString(R.string.dialog_chatmenu_delete);
                View.OnClickListener listener1st = new DeleteClickListener(entity);
                OptionsDialog dialog = new OptionsDialog(context, null, null, item1, listener1st, null, null, null, null);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
                lp.y = (int)view.getY();
                dialogWindow.setAttributes(lp);
                dialog.show();
            }
        } else if(obj instanceof TextMessage) {
            executed = true;
            TextMessage entity = (TextMessage)obj;

            String item1 = AppUtils.getResString(R.string.dialog_chatmenu_fuzhi);
            View.OnClickListener listener1st = new CopyMessageClickListener(entity);
            String item2 = null;
            View.OnClickListener listener2nd = null;
            OptionsDialog dialog = new OptionsDialog(context, item1, listener1st, item2, listener2nd, null, null, null, null);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
            lp.y = (int)view.getY();
            dialogWindow.setAttributes(lp);
            dialog.show();
        }

        return executed;
    }

    /**
     * Copies the message text, with mentions turned into names, as plain text labelled "data"
     * through the application context's clipboard.
     */
    class CopyMessageClickListener implements View.OnClickListener {

        private final TextMessage entity;

        public CopyMessageClickListener(TextMessage entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("data", MentionUtils.replaceMentionsWithNames(entity.getContent()));
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    /**
     * Does the same as CopyMessageClickListener, but for a comment's content.
     */
    class CopyContentClickListener implements View.OnClickListener {

        private final GroupChatMessage entity;

        public CopyContentClickListener(GroupChatMessage entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("data", MentionUtils.replaceMentionsWithNames(entity.getContent()));
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    /**
     * Only sends the delete request; the row stays in this adapter until updateItems delivers a
     * new list.
     */
    class DeleteClickListener implements View.OnClickListener {

        private final GroupChatMessage entity;

        public DeleteClickListener(GroupChatMessage entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            FeedCommands.requestFeedCommentDelete(entity.getId(), entity.getContentId(), entity.getOwnerId());
        }
    }

}
