/*
 * Shows a read-only numbered list of vote options, one title per row with an order icon taken from
 * its position.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.VoteOption;
import com.obdarex.qinjian.R;

import java.util.ArrayList;
import java.util.List;

public class VoteResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class VoteResultViewHolder extends RecyclerView.ViewHolder {

        public final ImageView orderIcon;
        public final TextView titleView;

        public VoteResultViewHolder(View itemView) {
            super(itemView);
            orderIcon = (ImageView)itemView.findViewById(R.id.feedpublish_item_voteoption_ordericon);
            titleView = (TextView)itemView.findViewById(R.id.feedpublish_item_voteoption_title);
        }
    }

    /**
     * Holds the list given to setOptions by reference, so later changes by the caller show up
     * after the next notify.
     */
    private List<VoteOption> options = new ArrayList<VoteOption>();
    private Context context;

    public VoteResultAdapter(Context context) {
        this.context = context;
    }

    public void setOptions(List<VoteOption> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOptionViewHolder(parent);
    }

    private RecyclerView.ViewHolder createOptionViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedpublish_vote_option, parent, false);
        return new VoteResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoteOption option = options.get(position);

        if (holder instanceof VoteResultViewHolder) {
            VoteResultViewHolder voteResultViewHolder = (VoteResultViewHolder)holder;
            // Position 0 gives "icon_shuzi1_n_m". A missing drawable yields id 0.
            String drawableName = "icon_shuzi" + (position + 1) + "_n_m";
            int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
            voteResultViewHolder.orderIcon.setImageResource(id);
            voteResultViewHolder.titleView.setText(option.getTitle());

            // Each row gets its own click listener bound to this adapter.
            voteResultViewHolder.itemView.setOnClickListener(new VoteResultClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the editor, this adapter has no cap, so every option gets a row.
        return options.size();
    }
}
