/*
 * Backs an editable, drag-sortable list of up to ten vote options. Each row has a title field, a
 * numbered order icon and, from the second row on, a remove icon. The adapter holds the caller's
 * list directly, so addOption and removeOption change that list in place. After a removal, every
 * row is rebound so numbers and icons follow the new positions. The owning MakeVoteActivity, when
 * context is one, is told to refresh its finish button and add control.
 */
package com.obdarex.qinjian.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.VoteOption;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.MakeVoteActivity;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.ExtendedEditText;
import com.obdarex.qinjian.views.feed.publish.VoteOptionsEditorLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoteOptionsEditorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements touch.ItemDragListener {

    public enum VoteItemType {
        ITEM_TYPE_VOTE_OPTION,
    }

    public static class VoteOptionViewHolder extends RecyclerView.ViewHolder implements touch.DraggableViewHolder {

        public final ViewGroup container;
        public final ExtendedEditText titleEdit;
        public final ImageView removeIcon;
        public final ImageView orderIcon;
        public final View divider;

        public VoteOptionViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.voteoption_layout);
            titleEdit = (ExtendedEditText) itemView.findViewById(R.id.voteoption_title);
            titleEdit.setMaxLength(30);
            orderIcon = (ImageView) itemView.findViewById(R.id.voteoption_ordericon);
            removeIcon = (ImageView) itemView.findViewById(R.id.voteoption_removeicon);
            divider = itemView.findViewById(R.id.voteoption_line);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }

    }

    /**
     * Used for resource lookup, hiding the keyboard and reaching MakeVoteActivity.
     */
    Context context;
    /**
     * The live option list. setOptions stores the caller's list without copying it.
     */
    List<VoteOption> options = new ArrayList<VoteOption>();
    /**
     * Kept for the drag listener classes that read it from this package.
     */
    final OnVoteOptionStartDragListener dragListener;
    private RecyclerView recyclerView;
    private VoteOptionsEditorLayout voteLayout;

    public VoteOptionsEditorAdapter(Context context, OnVoteOptionStartDragListener dragListener,
                               RecyclerView recyclerView, VoteOptionsEditorLayout layout) {
        this.context = context;
        this.dragListener = dragListener;
        this.recyclerView = recyclerView;
        this.voteLayout = layout;
    }

    public void setOptions(List<VoteOption> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so all holders can be recycled for any position.
        return VoteItemType.ITEM_TYPE_VOTE_OPTION.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VoteItemType.ITEM_TYPE_VOTE_OPTION.ordinal()) {
            return createOptionViewHolder(parent);
        }
        return null;
    }

    private RecyclerView.ViewHolder createOptionViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedpublish_vote, parent, false);
        return new VoteOptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoteOption option = options.get(position);

        if (holder instanceof VoteOptionViewHolder) {
            VoteOptionViewHolder voteOptionViewHolder = (VoteOptionViewHolder)holder;
            voteOptionViewHolder.titleEdit.setTag(option);
            voteOptionViewHolder.removeIcon.setTag(option);
            voteOptionViewHolder.titleEdit.setTag(option);
            // The title is cleared when empty, so a recycled field shows no stale text, only the
            // hint.
            voteOptionViewHolder.titleEdit.applyTypeface();
            if (TextUtils.isEmpty(option.getTitle())) {
                voteOptionViewHolder.titleEdit.setText("");
                voteOptionViewHolder.titleEdit.setHint("输入项目");
            } else {
                voteOptionViewHolder.titleEdit.setText(option.getTitle());
            }
            // The watcher and action listener get this adapter and the field, whose tag holds the
            // option being edited.
            bindTextWatcher(voteOptionViewHolder.titleEdit);

            voteOptionViewHolder.container.setOnTouchListener(new DragTouchListener(this, holder));

            // Builds the name of a numbered drawable from the one-based position: position 0 gives
            // "icon_shuzi1_n_l". getIdentifier returns 0 if no such drawable exists.
            String drawableName = "icon_shuzi" + (position + 1) + "_n_l";
            int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
            voteOptionViewHolder.orderIcon.setImageResource(id);

            // Rows from the second on get a listener that receives this adapter and the holder.
            if (position >= 1) {  // the first one can not be deleted
                voteOptionViewHolder.removeIcon.setVisibility(View.VISIBLE);
                voteOptionViewHolder.removeIcon.setOnClickListener(new ItemClickListener(this, voteOptionViewHolder));
            } else {
                voteOptionViewHolder.removeIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only for a non-empty list with fewer than ten options, so an empty list can never be
     * grown here.
     */
    private boolean canAddOption() {
        return !options.isEmpty() && options.size() < 10;
    }

    @Override
    public void onItemSwiped(int position) {
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        Collections.swap(options, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return Math.min(10, options.size());
    }

    public interface OnVoteOptionStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    private void bindTextWatcher(ExtendedEditText editText) {
        editText.addTextChangedListener(new OptionTextWatcher(this, editText));
        editText.setOnEditorActionListener(new SearchEditorActionListener(this, editText));
    }

    final void addOption() {
        if (canAddOption()) {
            // The id is the current time plus the list size. Two options added in the same
            // millisecond, with sizes 3 and 4, still get different ids.
            options.add(new VoteOption(System.currentTimeMillis()+options.size(), ""));
            notifyItemInserted(options.size()-1);

            recyclerView.requestLayout();
        }
    }

    /**
     * Removes the first option with the same id, if there is one. The rest of the steps run even
     * when no id matches.
     */
    void removeOption(VoteOption option) {
        if (option != null) {
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getId() == option.getId()) {
                    options.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }

            recyclerView.requestLayout();

            // Rebinds all rows so order icons and the first-row rule for the remove icon follow
            // the shifted positions.
            notifyDataSetChanged();
            if (context instanceof Activity)
                AppUtils.hideKeyboard((Activity)context);
            if (context instanceof MakeVoteActivity)
                ((MakeVoteActivity)context).updateFinishButton();
            updateAddButton();
        }
    }

    /**
     * Counts only titled options through getOptions. For example, ten rows with two blank titles
     * count as eight, so true is passed.
     */
    final void updateAddButton() {
        if (context instanceof MakeVoteActivity) {
            MakeVoteActivity vote = (MakeVoteActivity)context;
            if (getOptions().size() < 10) {
                vote.onFlingStateChanged(true);
            } else {
                vote.onFlingStateChanged(false);
            }
        }
    }

    // only options with a title, copied without their ids
    public List<VoteOption> getOptions() {
        List<VoteOption> reval = new ArrayList<VoteOption>();
        for (VoteOption option : options) {
            if (!TextUtils.isEmpty(option.getTitle())) {
                reval.add(new VoteOption(option.getTitle()));
            }
        }
        return reval;
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder itemViewHolder, int itemPosition) {
        // When a row is picked up from the top position, all rows are rebound so the remove icon's
        // first-row rule is applied again.
        if (itemPosition == 0) {
            notifyDataSetChanged();
        }
    }
}
