/*
 * Shows a recommended topic with its title and a formatted count line. On tap, it opens that
 * topic's feed by turning the recommendation's id and title into a TopicEntity.
 */
package com.obdarex.qinjian.views.feed.world;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Recommendation;
import com.obdarex.core.process.db.entity.TopicEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.TopicFlowActivity;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.feed.flow.WorldRecommendBaseItemLayout;

public class WorldRecommendTopicItemLayout extends WorldRecommendBaseItemLayout implements View.OnClickListener {

    private TextView contentView;
    private TextView tipsCountView;

    public WorldRecommendTopicItemLayout(Context context) {
        super(context);
    }

    public WorldRecommendTopicItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldRecommendTopicItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = (TextView) findViewById(R.id.worldrecommend_topic_content);
        tipsCountView = (TextView) findViewById(R.id.worldrecommend_topic_tips_count);
        setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        Recommendation recommendation = (Recommendation) entity;
        contentView.setText(recommendation.getTitle());
        // The worldrecommend_topic_count_tips resource is used as a format string with getCount
        // substituted in. Its placeholder must match the count's type, or String.format throws.
        String formatTips = String.format(AppUtils.getResString(R.string.worldrecommend_topic_count_tips), recommendation.getCount());
        tipsCountView.setText(formatTips);
    }

    @Override
    public void onClick(View v) {
        Recommendation recommendation = (Recommendation) entity;
        TopicEntity topicEntity = new TopicEntity();
        // The recommendation id is used directly as the topic id. The feed-flow topic row builds
        // its launch entity from a topic id and name in the same way.
        topicEntity.setTopicId(recommendation.getId());
        topicEntity.setTopicName(recommendation.getTitle());
        TopicFlowActivity.launch(context, topicEntity);
    }
}
