/*
 * Runs an endless image carousel of feed items: getCount reports Integer.MAX_VALUE and
 * instantiateItem maps each position onto the list with a modulo, so swiping repeats the items.
 * Each page is a freshly inflated ImageView loaded from the item's URL and tagged with its item.
 * The adapter itself is the click listener for every page, reading the tag to open either
 * FeedFlowActivity or FeedDetailActivity depending on the item type.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.GroupNewsItem;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

import java.util.List;

public class FeedFlowActivityAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    private List<GroupNewsItem> feeds;

    public FeedFlowActivityAdapter(Context context, List<GroupNewsItem> feeds) {
        this.context = context;
        this.feeds = feeds;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = (ImageView) View.inflate(context, R.layout.listitem_world_activity_pageritem, null);
        // Wraps the page index onto the list, e.g. with 3 feeds position 7 shows item 1; the list
        // needs at least one item.
        GroupNewsItem item = feeds.get(position % feeds.size());

        DisplayOptions options = new DisplayOptions();

        ImageDisplayHelper.displayImage(item.getUrl(), imageView, options);
        container.addView(imageView);
        // The tag is how the single shared onClick finds which item was tapped.
        imageView.setTag(item);
        imageView.setOnClickListener(this);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            GroupNewsItem item = (GroupNewsItem) tag;
            // Type 2 opens FeedFlowActivity with the group id and 0, type 1 opens the detail
            // screen with the group and news ids, and other types do nothing.
            if (2 == item.getType()) {
                //活动
                FeedFlowActivity.start(context, item.getGid(), 0);
            } else if (1 == item.getType()) {
                FeedDetailActivity.start(context, item.getGid(), item.getNewsId());
            }
        }
    }
}
