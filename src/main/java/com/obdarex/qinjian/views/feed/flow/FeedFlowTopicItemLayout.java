/*
 * Shows a topic name in the feed flow and opens that topic's feed screen when the name is tapped.
 * bindData caches the bound entity in a field that the click handler reads later. A click before
 * the first bind would therefore find no topic.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.FeedTopicEntity;
import com.obdarex.core.process.db.entity.TopicEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.TopicFlowActivity;

public class FeedFlowTopicItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener,
        View.OnLongClickListener {

    private FeedTopicEntity topic;
    private TextView editText;

    public FeedFlowTopicItemLayout(Context context) {
        super(context);
    }

    public FeedFlowTopicItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowTopicItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (TextView) findViewById(R.id.feedflow_topic_edit_tv);
        // Only the name text gets a click listener; the rest of the item is not made clickable
        // here.
        editText.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        topic = (FeedTopicEntity) entity;
        editText.setText(topic.getTopicName());
    }

    @Override
    public void onClick(View v) {
        // A fresh TopicEntity carrying just the cached id and name is built for each launch.
        TopicEntity topicEntity = new TopicEntity();
        topicEntity.setTopicId(topic.getTopicId());
        topicEntity.setTopicName(topic.getTopicName());
        TopicFlowActivity.launch(context, topicEntity);
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
