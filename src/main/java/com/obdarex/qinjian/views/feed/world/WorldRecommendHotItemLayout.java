/*
 * Shows a titled horizontal strip of recommended groups and opens the recommendation's group
 * screen when the row is tapped. The RecyclerView, its horizontal layout manager and its adapter
 * are created once after inflation and reused on every bind. Each bind only replaces the title,
 * icon and data. The icon reaches the adapter only inside bindData, so setIcon must be called
 * before setData for a new icon to show.
 */
package com.obdarex.qinjian.views.feed.world;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Recommendation;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.WorldRecommendGroupActivity;
import com.obdarex.qinjian.adapter.WorldRecommendHorizontalAdapter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.feed.flow.WorldRecommendBaseItemLayout;

public class WorldRecommendHotItemLayout extends WorldRecommendBaseItemLayout implements View.OnClickListener {

    private View titleLayout;
    private TextView titleView;
    private RecyclerView recyclerView;
    private WorldRecommendHorizontalAdapter adapter;

    private Bitmap icon = null;

    public WorldRecommendHotItemLayout(Context context) {
        super(context);
    }

    public WorldRecommendHotItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldRecommendHotItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleLayout = findViewById(R.id.worldrecommend_hot_title_layout);
        titleView = (TextView) findViewById(R.id.worldrecommend_hot_title_tv);
        recyclerView = (RecyclerView) findViewById(R.id.worldrecommend_hot_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WorldRecommendHorizontalAdapter(context);
        recyclerView.setAdapter(adapter);
        setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        Recommendation recommendation = (Recommendation) entity;
        // A null or empty title falls back to the worldrecommend_hot_title string resource.
        if (!TextUtils.isEmpty(recommendation.getTitle())) {
            titleView.setText(String.valueOf(recommendation.getTitle()));
        } else {
            titleView.setText(AppUtils.getResString(R.string.worldrecommend_hot_title));
        }
        // Passes along whichever bitmap setIcon last stored, which is null until setIcon is
        // called.
        adapter.setIcon(icon);
        adapter.setData(recommendation.getGroupList());
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        Recommendation recommendation = (Recommendation) entity;
        // Passes the bound recommendation's id, type and title to the group screen; the title goes
        // unchanged, even if null or empty.
        WorldRecommendGroupActivity.start(context, recommendation.getId(), recommendation.getType(), recommendation.getTitle());
    }
}
