package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EmptyCallback;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.messages.MessageCallback;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.views.ChatMenuPopup;
import com.obdarex.qinjian.views.chat.ChatListBaseItemLayout;
import com.obdarex.qinjian.views.chat.ChatListBaseSoundLayout;
import com.obdarex.qinjian.views.chat.ChatListBaseTextLayout;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ChatListBaseSoundLayout.PlaySoundListener {
    static final String TAG = ChatMessageAdapter.class.getSimpleName();

    private int selectedPosition = 0;
    private int viewMode;
    private AlbumProvider actionListener;
    private EntityFinder longClickListener;
    private EmptyCallback statusListener;
    private MessageCallback callback;
    private ChatListBaseItemLayout.LongClickListener itemListener;
    private ChatMenuPopup.MenuListener spaceCallback;
    private LinearLayoutManager layoutManager;
    List<JyMessage> messages = null;
    private float textSize;
    private Handler handler = new Handler();
    Context context;

    private long lastBindTime = 0;

    public ChatMessageAdapter(Context context,
                              int viewMode, ChatListBaseItemLayout.LongClickListener itemListener,
                              ChatMenuPopup.MenuListener spaceCallback, LinearLayoutManager layoutManager) {
        this.context = context;
        this.viewMode = viewMode;
        this.itemListener = itemListener;
        this.spaceCallback = spaceCallback;
        this.layoutManager = layoutManager;

        messages = new ArrayList<JyMessage>();
        textSize = AppUtils.measureTextWidth("示范网络通讯服务集团股份社", R.dimen.t3);

        this.headerCount = 1;
        this.footerCount = 1;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setMessages(List<JyMessage> messages) {
        if (messages != null) {
            this.messages = new ArrayList<JyMessage>(messages);
        } else {
            this.messages = new ArrayList<JyMessage>();
        }
    }

    public void clearMessages() {
        this.messages.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public void setActionListener(AlbumProvider actionListener) {
        this.actionListener = actionListener;
    }

    public void setLongClickListener(EntityFinder longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setStatusListener(EmptyCallback statusListener) {
        this.statusListener = statusListener;
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMsgSeqLocal();
    }

    @Override
    public void onSoundAction(String playSound, int position) {
        // 偏移位置计算，为原来的距离-titlebar的高度
        layoutManager.scrollToPositionWithOffset(position, AppUtils.getDimensionPx(R.dimen.acticity_titlebar_height));
        handler.postDelayed(new PlaySoundRunnable(this, playSound, position), 500);
    }

    public boolean isSelfMessage(JyMessage msg) {
        return (msg.getCreatorUid() == 0) || (msg.getCreatorUid() == SessionManager.getInstance().getUid());
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View v) {
            super(v);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View v) {
            super(v);
        }
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        private ChatListBaseItemLayout itemLayout;

        public MessageViewHolder(View v) {
            super(v);
            itemLayout = (ChatListBaseItemLayout) v;
        }

        public void bindMessages(JyMessage current, JyMessage previousMsg, JyMessage nextMsg) {
            itemLayout.setChatManager(actionListener);
            itemLayout.setUserProvider(longClickListener);
            itemLayout.setItemListener(statusListener);
            itemLayout.setMessageCallback(callback);
            itemLayout.bind(current, previousMsg, nextMsg);
        }

        public void recycle() {
            itemLayout.unbind();
        }

        public void setViewType(int viewType) {
            itemLayout.setMessageType(viewType);
        }

        public void setViewMode(int viewMode) {
            itemLayout.setListMode(viewMode);
        }

        public void setLongClickListener(ChatListBaseItemLayout.LongClickListener listener) {
            itemLayout.setClickListener(listener);
        }

        public void setMenuListener(ChatMenuPopup.MenuListener listener) {
            itemLayout.setMenuListener(listener);
        }

        public void setPosition(int position) {
            itemLayout.setPosition(position);
        }

        public void setSelectedPosition(int position) {
            itemLayout.onStateChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return headerCount + getMessageCount() + footerCount;
    }

    public int getMessageCount() {
        return messages == null ? 0 : messages.size();
    }


    public int getItemTypeForPosition(int position) {
        int adaterPosition = position - headerCount;
        return resolveViewType(messages.get(adaterPosition));
    }

    private int resolveViewType(JyMessage msg) {
        int viewType = 9990;
        boolean selfMessage = isSelfMessage(msg);
        switch (msg.getMsgType()) {
            case 10:
                viewType = 100;
                break;
            case 1:
                if (msg.getSubType() == 0 || msg.getExtraId() > 0) {
                    viewType = (selfMessage ? 11 : 10);
                } else {
                    viewType = (selfMessage ? 91 : 90);
                }
                break;
            case 2:
                if (msg.getSubType() == 0) {
                    if (!TextUtils.isEmpty(msg.getSoundUrl())) {
                        viewType = (selfMessage ? 41 : 40);
                    } else if (msg.getSendFlag() == 2) {
                        viewType = (selfMessage ? 71 : 70);
                    } else {
                        viewType = (selfMessage ? 21 : 20);
                    }
                } else {
                    viewType = (selfMessage ? 91 : 90);
                }
                break;
            case 7:
                viewType = (selfMessage ? 31 : 30);
                break;
            case 3:
                if (msg.getSubType() == 0 || msg.getExtraId() > 0) {
                    viewType = (selfMessage ? 51 : 50);
                } else {
                    viewType = (selfMessage ? 91 : 90);
                }
                break;
            case 4:
                if (msg.getSubType() == 0 || msg.getExtraId() > 0) {
                    viewType = (selfMessage ? 61 : 60);
                } else {
                    viewType = (selfMessage ? 91 : 90);
                }
                break;
            case 5:
                viewType = (selfMessage ? 71 : 70);
                break;
            case 9:
                viewType = (selfMessage ? 81 : 80);
                break;
            case 11:
                viewType = (selfMessage ? 111 : 110);
                break;
            case 12:
                viewType = (120);
                break;
            default:
                viewType = (selfMessage ? 9991 : 9990);
                break;
        }
        return viewType;
    }

    protected int headerCount;
    protected int footerCount;

    @Override
    public int getItemViewType(int position) {

        int messageCount = getMessageCount();
        int num_footers = footerCount;
        int viewType;

        if (headerCount != 0 && position < headerCount) {
            // They've asked for a headerView viewType
            viewType = -1000 - position;
        } else if (num_footers != 0 &&
                position >= (messageCount + headerCount)) {
            // Asked for a footerView viewType
            viewType = -900;
        } else {
            // 不是header也不是footer，可能是普通消息也可能是notification消息
            viewType = getItemTypeForPosition(position);
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        lastBindTime = System.currentTimeMillis();

        // 对于 Header 类型的Item 压根没有 bind 方法
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            int mPosition = position - headerCount;
            JyMessage current = messages.get(mPosition);
            JyMessage previous = (mPosition - 1) >= 0 ? messages.get(mPosition - 1) : null;
            JyMessage next = (mPosition + 1 < messages.size()) ? messages.get(mPosition + 1) : null;
            viewHolder.setViewType(resolveViewType(current));
            viewHolder.setViewMode(viewMode);
            viewHolder.setLongClickListener(itemListener);
            viewHolder.setMenuListener(spaceCallback);
            viewHolder.setPosition(mPosition);
            viewHolder.setSelectedPosition(selectedPosition);
            if (viewHolder.itemLayout instanceof ChatListBaseSoundLayout) {
                ((ChatListBaseSoundLayout) (viewHolder.itemLayout)).setClickListener(this);
            } else if (viewHolder.itemLayout instanceof ChatListBaseTextLayout) {
                ((ChatListBaseTextLayout) (viewHolder.itemLayout)).setMaxWidth(textSize);
            }

            viewHolder.bindMessages(current, previous, next);

        }

        Logger.verbose(TAG, "bind position:" +
                position + ",time:" + (System.currentTimeMillis() - lastBindTime));
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_chat_space_header, parent, false);
        RecyclerView.ViewHolder vh = new HeaderViewHolder(v);
        return vh;
    }

    public RecyclerView.ViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = new MessageViewHolder(ChatItemLayoutFactory.create(context, viewType, parent));
        return vh;
    }

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_chat_space_footer, parent, false);
        RecyclerView.ViewHolder vh = new FooterViewHolder(v);
        return vh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        lastBindTime = System.currentTimeMillis();

        RecyclerView.ViewHolder vh;
        if (viewType <= -1000) {
            vh = createHeaderViewHolder(parent, viewType);
        } else if (viewType == -900) {
            vh = createFooterViewHolder(parent, viewType);
        } else {
            vh = createMessageViewHolder(parent, viewType);
        }

        Logger.verbose(TAG, "create viewType:" +
                viewType + ",time:" + (System.currentTimeMillis() - lastBindTime));

        return vh;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).recycle();
        }
    }
}
