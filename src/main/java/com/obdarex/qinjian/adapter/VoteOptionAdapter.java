/*
 * Lists the options of one vote in a RecyclerView, each tinted by how many votes it has, with an
 * optional footer row for showing more. setOptions stores the options, decides whether the footer
 * appears and rebuilds alphaMap through computeOptionAlphas, which grades options by their result.
 * onBindViewHolder then sets each option's count, title, click listener and opacity. Row types
 * come from getItemViewType and are built in onCreateViewHolder through the create methods.
 * setVote must run before setOptions, which reads the vote's deadline.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Vote;
import com.obdarex.core.process.db.entity.VoteOption;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoteOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * Rows placed before the options; this class only ever sets it to 0.
     */
    protected int headerCount;
    /**
     * Either 0 or 1, set by setOptions; 1 adds a single footer after the options.
     */
    protected int footerCount;
    private List<VoteOption> options = new ArrayList<VoteOption>();

    protected int viewMode;

    /**
     * Opacity values keyed by option orderId, each between minAlpha and maxAlpha; the whole map is
     * replaced each time setOptions computes it without error.
     */
    private LongSparseArray<Integer> alphaMap = new LongSparseArray<Integer>();
    long userId;
    long groupId;
    Vote vote;

    // 选项透明度 = 值 / maxAlpha
    int maxAlpha = 80;
    /**
     * Lowest value, given to last-place or zero-vote options: 30 / 80 makes them 0.375 opaque,
     * against 1.0 for the top group.
     */
    int minAlpha = 30;

    public VoteOptionAdapter(Context context) {
        this.context = context;
        this.headerCount = 0;
        this.footerCount = 0;
    }

    public void setVote(Vote vote) {
        this.vote = vote;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setUserId(long id) {
        this.userId = id;
    }

    public void setOptions(List<VoteOption> list, boolean hasMore) {
        this.options = list;
        // A deadline of 0 counts as none. Once the deadline has passed, no footer is shown. Before
        // it, a footer appears only when more options exist and fewer than 10 are loaded, so 12
        // loaded options with more pending still get no footer.
        if(0!= vote.getDeadline()&& vote.getDeadline()<=System.currentTimeMillis()){
            footerCount = 0;
        }else {
            if (hasMore && list.size() < 10) {
                footerCount = 1;
            } else {
                footerCount = 0;
            }
        }
        // If computing fails, the error is printed and the previous alphaMap stays in use.
        try {
            alphaMap = computeOptionAlphas();
        }catch(Exception e){
            e.printStackTrace();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns null; no position maps to the header type while headerCount is 0.
     */
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent) {
        return null;
    }

    public RecyclerView.ViewHolder createContentHolder(ViewGroup parent) {
        return createOptionHolder(parent);
    }

    public RecyclerView.ViewHolder createBottomHolder(ViewGroup parent) {
        return createFooterHolder(parent);
    }


    private RecyclerView.ViewHolder createOptionHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_feedflow_vote_option, parent, false);
        return new OptionViewHolder(view);
    }

    private RecyclerView.ViewHolder createFooterHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_feedflow_vote_option_footer, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OptionViewHolder) {
            // Positions map straight to options, which holds only while headerCount is 0.
            final VoteOption option = options.get(position);

            OptionViewHolder optionViewHolder = ((OptionViewHolder) holder);

            optionViewHolder.numView.setText(String.valueOf(option.getResult()));
            optionViewHolder.titleView.setText(option.getTitle());
            optionViewHolder.itemView.setOnClickListener(new VoteOptionClickListener(this, option));
            // Only options found in alphaMap get an opacity; others keep the alpha left from the
            // holder's previous use. Example: a value of 55 gives 55 / 80 = 0.6875.
            if (alphaMap.indexOfKey(option.getOrderId()) >=0) {
                optionViewHolder.layout.setAlpha(((float) alphaMap.get(option.getOrderId())) / maxAlpha);
            }
        } else if (holder instanceof FooterViewHolder) {
            //点击显示更多
            ((FooterViewHolder) holder).itemView.setOnClickListener(new VoteInfoClickListener(this));
        }
    }


    public int getOptionCount() {
        return options.size();
    }

    // 根据票数为各选项计算透明度值，票数相同的选项取相同值
    public LongSparseArray<Integer> computeOptionAlphas() {
        // Empty options give an empty map.
        LongSparseArray<Integer> list = new LongSparseArray<Integer>();
        if (!options.isEmpty()) {
            List<VoteOption>  mOptions= new ArrayList<VoteOption>(options);
            // The loops below treat the group-size options from i onward as one group, so they
            // rely on this sort placing options with equal results next to each other.
            Collections.sort(mOptions, new TimeDescComparator(this));
            // Maps each result to the orderIds that share it. Each new id goes to the front, so
            // the array length is the group size.
            LongSparseArray<Long[]> optionIdMap = new LongSparseArray<Long[]>();
            for(int i=0;i<mOptions.size();i++){
                if(optionIdMap.indexOfKey(mOptions.get(i).getResult())>=0){
                    Long[] resultArr = optionIdMap.get(mOptions.get(i).getResult());
                    Long[] newArr = new Long[resultArr.length + 1];
                    newArr[0] = mOptions.get(i).getOrderId();
                    for(int j=0;j<resultArr.length;j++){
                        newArr[j+1] = resultArr[j];
                    }
                    optionIdMap.put(mOptions.get(i).getResult(),newArr);
                }else{
                    Long[] putArr = new Long[1];
                    putArr[0] = mOptions.get(i).getOrderId();
                    optionIdMap.put(mOptions.get(i).getResult(), putArr);
                }
            }
            int map_size = optionIdMap.size();
            for(int i=0;i<mOptions.size();i++){
                VoteOption vo = mOptions.get(i);
                // With a single distinct result, every option gets maxAlpha, or minAlpha when that
                // result is 0.
                if(map_size>1) {
                    // The whole group of the first option gets maxAlpha, and i jumps past it.
                    if (i == 0) {
                        if(optionIdMap.indexOfKey(vo.getResult())>=0){
                            for(int j=0;j<optionIdMap.get(vo.getResult()).length;j++){
                                list.put(mOptions.get(i+j).getOrderId(), maxAlpha);
                            }
                            i += optionIdMap.get(vo.getResult()).length - 1;
                        }else {
                            list.put(mOptions.get(i).getOrderId(), maxAlpha);
                        }
                    } else if (i == mOptions.size() - 1) {
                        // An option reached in last place gets minAlpha.
                        list.put(mOptions.get(i).getOrderId(), minAlpha);
                    } else {
                        int pushAhrea = (mOptions.size() - i) * (maxAlpha-minAlpha) / mOptions.size();
                        int normal = minAlpha + pushAhrea;
                        if(optionIdMap.indexOfKey(vo.getResult())>=0){
                            // The value depends only on the size of the option's group, not on its
                            // place. With 4 options and results 5, 3, 3, 0 in that order, the
                            // first gets 80, the two 3s get 30 + (4 - 2) * 50 / 4 = 55 each, and
                            // the last gets 30. A middle group of one gets 30 + 3 * 50 / 4 = 67 by
                            // integer division; a zero result gets minAlpha.
                            pushAhrea = (mOptions.size()- optionIdMap.get(vo.getResult()).length) * (maxAlpha-minAlpha) / mOptions.size();
                            int oneNormal = minAlpha + pushAhrea;
                            for(int j=0;j<optionIdMap.get(vo.getResult()).length;j++){
                                if(mOptions.get(i).getResult()==0) {
                                    list.put(mOptions.get(i + j).getOrderId(), minAlpha);
                                }else{
                                    list.put(mOptions.get(i+j).getOrderId(), oneNormal);
                                }
                            }
                            i += optionIdMap.get(vo.getResult()).length - 1;
                        }else{
                            list.put(mOptions.get(i).getOrderId(), normal);
                        }
                    }
                }else{
                    if(mOptions.get(i).getResult()==0){
                        list.put(mOptions.get(i).getOrderId(), minAlpha);
                    }else{
                        list.put(mOptions.get(i).getOrderId(), maxAlpha);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public int getItemCount() {
        // Example: 3 options with a footer give 4 rows.
        return headerCount + getOptionCount() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        int bottomPosition = getOptionCount();
        // With no header and 3 options plus a footer, positions 0 to 2 are content and position 3
        // is the footer.
        if (headerCount != 0 && position < headerCount) {
            return ItemType.ITEM_TYPE_HEADER.ordinal();
        } else if (footerCount != 0 && position >= bottomPosition +headerCount) {
            return ItemType.ITEM_TYPE_BOTTOM.ordinal();
        } else {
            return ItemType.ITEM_TYPE_CONTENT.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.ITEM_TYPE_HEADER.ordinal()) {
            return createHeaderHolder(parent);
        } else if (viewType == ItemType.ITEM_TYPE_CONTENT.ordinal()) {
            return createContentHolder(parent);
        } else if (viewType == ItemType.ITEM_TYPE_BOTTOM.ordinal()) {
            return createBottomHolder(parent);
        }
        // Unknown view types return null.
        return null;
    }


    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public final View layout;
        public final TextView numView;
        public final TextView titleView;

        public OptionViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.feedflow_item_voteoption_layout);
            numView = (TextView) view.findViewById(R.id.feedflow_item_voteoption_num);
            titleView = (TextView) view.findViewById(R.id.feedflow_item_voteoption_title);
        }
    }

    public enum ItemType {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_CONTENT,
        ITEM_TYPE_BOTTOM
    }

    public void setViewMode(int mode) {
        this.viewMode = mode;
    }

    /**
     * Builds a two-button hint: the confirm button, coloured c2, and the cancel button each get a
     * listener built with this adapter and the hint, and the confirm listener also gets the vote.
     */
    protected void showNotInGroupDialog(final Vote vote) {
        final HintDialog hint = new HintDialog(context).buildTwoButtonDialog();
        hint.setMessage(AppUtils.getLocalizedString(R.string.world_unJoin_group));
        hint.setConfirmButton(AppUtils.getLocalizedString(R.string.world_feedflow_groupstatus_notin), 0, AppUtils.getResColor(R.color.c2), new UserConfirmClickListener(this, hint, vote));
        hint.setCancelButton(AppUtils.getLocalizedString(R.string.world_group_jion_cancel), 0, 0, new DismissClickListener(this, hint));
        hint.dismissDelayed();
    }

    /**
     * Same shape as showNotInGroupDialog, but the confirm listener takes no vote and cancel uses a
     * different listener class.
     */
    protected void showNotInWorldDialog(final Vote vote) {
        final HintDialog hint = new HintDialog(context).buildTwoButtonDialog();
        hint.setMessage(AppUtils.getLocalizedString(R.string.world_unWorldUserinfo));
        hint.setConfirmButton(AppUtils.getLocalizedString(R.string.world_settingworlduserinfo), 0, AppUtils.getResColor(R.color.c2), new GroupConfirmClickListener(this, hint));
        hint.setCancelButton(AppUtils.getLocalizedString(R.string.world_group_jion_cancel), 0, 0, new CancelClickListener(this, hint));
        hint.dismissDelayed();
    }

}
