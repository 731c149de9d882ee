/*
 * Shows recommended groups as rows of one shared layout, each with an avatar, a name and an
 * optional shared icon. Binding stores the group in the row's tag. The adapter itself is the click
 * listener of every row, and it reads that tag back to open the group's feed.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.RecommendGroup;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A block's groups side by side: avatar, name and the block's icon (when one is set). A tap opens
 * the group's feed as the world shows it (type 2).
 */
public class WorldRecommendHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final Context context;
    /**
     * One bitmap serves all rows, and setIcon does not refresh the list, so a new icon only shows
     * on rows bound after it is set.
     */
    private Bitmap icon;
    private List<RecommendGroup> groups = new ArrayList<RecommendGroup>();

    public WorldRecommendHorizontalAdapter(Context context) {
        this.context = context;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setData(List<RecommendGroup> groups) {
        this.groups = new ArrayList<RecommendGroup>(groups);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.listitem_worldrecommend_group, parent, false);
        // One listener serves every row; it finds which group was tapped through the tag set in
        // onBindViewHolder.
        v.setOnClickListener(this);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendGroup group = groups.get(position);
        View v = holder.itemView;
        v.setTag(group);
        ImageDisplayHelper.displayImage(group.getAvatar(), (ImageView) v.findViewById(R.id.worldrecommend_group_avatar), new DisplayOptions());
        ((TextView) v.findViewById(R.id.worldrecommend_group_name)).setText(group.getName());
        ImageView iconView = (ImageView) v.findViewById(R.id.worldrecommend_group_icon);
        iconView.setImageBitmap(icon);
        // A null icon hides the view, so the row keeps no empty space for it.
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The tag holds the RecommendGroup from the row's latest bind, so a recycled row opens the
        // group it now shows.
        FeedFlowActivity.start(context, ((RecommendGroup) v.getTag()).getGid(), 2);
    }
}
