/*
 * Builds the topic screen from a TopicEntity in its arguments, then requests the topic's detail
 * and its feed of posts. The answers come back as CallEvents on the ids added in onInit, and
 * onEvent tells them apart only by the payload's type: a Topic fills the header and a List
 * replaces the adapter's posts. All view updates run on the UI thread. handleNewIntent swaps the
 * topic, empties the list and loads again, so it relies on the views made in onCreateView.
 */
package com.obdarex.qinjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Topic;
import com.obdarex.core.process.db.entity.TopicEntity;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.request.TopicHistoryRequester;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.TopicHistoryListActivity;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One topic: its text and picture (detail, 45059) above the posts made under it (45060). The
 * title bar goes back, or on to past topics.
 */
public class TopicFlowFragment extends QinJianBaseFragment {
    private TopicEntity topic;
    private TitleLayout titleLayout;
    private TextView contentView;
    private ImageView imageView;
    private ListView listView;
    private final PostAdapter adapter = new PostAdapter();

    /**
     * The topic goes in the argument bundle under "key_content", the same key handleNewIntent
     * reads from an intent, so the framework restores it along with the fragment.
     */
    public static TopicFlowFragment newInstance(TopicEntity topic) {
        TopicFlowFragment fragment = new TopicFlowFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_content", topic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInit() {
        // Adds to the base class's list of event ids; onEvent does not check which id came in,
        // only what kind of payload it carries.
        eventIds.add(45059);
        eventIds.add(45060);
        // loadTopic in onCreateView reads this field, so it has to be set before the view is
        // built.
        topic = (TopicEntity) getArguments().getSerializable("key_content");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topicflow, container, false);
        titleLayout = (TitleLayout) view.findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.finish();
            }
        });
        titleLayout.setRightTextSimple(getString(R.string.topichistory_list_title), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicHistoryListActivity.launch(host);
            }
        });
        contentView = (TextView) view.findViewById(R.id.topicflow_content);
        imageView = (ImageView) view.findViewById(R.id.topicflow_img);
        listView = (ListView) view.findViewById(R.id.topicflow_listview);
        // The adapter is attached before the requests go out, so a feed that comes back quickly
        // already has a list to show in.
        listView.setAdapter(adapter);
        // This runs each time the view is created, so coming back to a recreated view asks for the
        // detail and the feed again.
        loadTopic();
        return view;
    }

    /** Another topic opened while this screen is on top. */
    public void handleNewIntent(Intent intent) {
        topic = (TopicEntity) intent.getSerializableExtra("key_content");
        // The previous topic's posts are cleared at once, so they do not stay on screen while the
        // new feed loads.
        adapter.posts.clear();
        adapter.notifyDataSetChanged();
        loadTopic();
    }

    private void loadTopic() {
        // Shows the title the entity already carries; the detail's title replaces it when it
        // arrives.
        titleLayout.setMiddleTextSimple(topic.getTitle(), 0, null);
        TopicHistoryRequester.requestTopicDetail(topic.getTopicId());
        TopicHistoryRequester.requestTopicFeeds(topic.getTopicId(), 0);
    }

    @Override
    public void onEvent(final CallEvent event) {
        // Events that arrive after the fragment has lost its host, or that carry no payload, are
        // dropped before anything is posted to the UI thread.
        if (host == null || event.param == null) {
            return;
        }
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.param instanceof Topic) {
                    Topic detail = (Topic) event.param;
                    // A detail for another topic is ignored, for example one still in flight after
                    // handleNewIntent switched to a new topic.
                    if (detail.getId() != topic.getTopicId()) {
                        return;
                    }
                    titleLayout.setMiddleTextSimple(detail.getTitle(), 0, null);
                    contentView.setText(detail.getContent());
                    ImageDisplayHelper.displayImage(detail.getImageUrl(), imageView, new DisplayOptions());
                } else if (event.param instanceof List) {
                    // The event's list is copied and replaces the posts instead of being appended,
                    // so later changes to the event's list never reach the adapter.
                    adapter.posts = new ArrayList<Topic>((List<Topic>) event.param);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** A post under the topic: who wrote it (title), its text, picture and praise count. */
    static class PostAdapter extends BaseAdapter {
        /**
         * Starts empty, so the list shows no rows until the feed arrives.
         */
        List<Topic> posts = new ArrayList<Topic>();

        @Override
        public int getCount() {
            return posts.size();
        }

        @Override
        public Topic getItem(int position) {
            return posts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the posts' own ids.
            return posts.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row still shows the old post's values; every field below is set again, so
            // nothing from the earlier post stays visible.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_topic, parent, false);
            }
            Topic post = posts.get(position);
            ImageDisplayHelper.displayImage(post.getImageUrl(), (ImageView) convertView.findViewById(R.id.topic_item_img), new DisplayOptions());
            ((TextView) convertView.findViewById(R.id.topic_item_title)).setText(post.getTitle());
            ((TextView) convertView.findViewById(R.id.topic_item_content)).setText(post.getContent());
            ((TextView) convertView.findViewById(R.id.topic_item_count)).setText(String.valueOf(post.getCount()));
            return convertView;
        }
    }
}
