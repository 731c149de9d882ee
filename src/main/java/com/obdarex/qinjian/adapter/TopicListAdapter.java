/*
 * Fills a ListView with topic rows: an image loaded through ImageDisplayHelper, the title and a
 * post count. setData takes a copy of the caller's list and redraws, and rows inflate with the
 * parent's context, so the adapter holds no Context of its own.
 */
package com.obdarex.qinjian.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.TopicEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of topics: picture, title and how many posts each has.
 */
public class TopicListAdapter extends BaseAdapter {
    private List<TopicEntity> topics = new ArrayList<TopicEntity>();

    /** Copies the list, so the caller may keep changing its own. */
    public void setData(List<TopicEntity> topics) {
        this.topics = new ArrayList<TopicEntity>(topics);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public TopicEntity getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the topic, not its row; hasStableIds is not overridden, so the list does
        // not rely on it.
        return topics.get(position).getTopicId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_topic, parent, false);
        }
        TopicEntity topic = topics.get(position);
        ImageDisplayHelper.displayImage(topic.getImageUrl(), (ImageView) convertView.findViewById(R.id.topic_item_img), new DisplayOptions());
        ((TextView) convertView.findViewById(R.id.topic_item_title)).setText(topic.getTitle());
        ((TextView) convertView.findViewById(R.id.topic_item_count)).setText("话题贴" + topic.getCount());
        return convertView;
    }
}
