package com.obdarex.qinjian.adapter;

/**
 * Rows of past topics, shown as the topic list shows its topics.
 */
public class HistoryListAdapter extends TopicListAdapter {
}
