/*
 * Supplies the pages of a looping ViewPager of recommended activity items. Each page is inflated
 * for its position from one layout and filled from the item at that position modulo the list size.
 * Topic items (type 3) that carry a topic get a title, a post count and a tip while they are in
 * period; all others show just an image. The item is stored as the page's tag, so the adapter,
 * acting as click listener, can open the matching screen.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.ActivityItem;
import com.obdarex.core.process.db.entity.TopicEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.TopicFlowActivity;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.util.DensityUtil;

import java.util.List;

public class WorldRecommendActivityAdapter extends PagerAdapter implements View.OnClickListener{

	private Context mContext;
	/**
	 * Held as passed in; it must hold at least one item before any page is built, because
	 * instantiateItem takes the position modulo its size.
	 */
	private List<ActivityItem> mItems;

	public WorldRecommendActivityAdapter(Context context,List<ActivityItem> items) {
		mContext = context;
		mItems = items;
	}


	@Override
	public int getCount() {
		// An effectively endless count lets the user keep swiping; instantiateItem maps each
		// position back into mItems, e.g. position 7 with 3 items shows item 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity check is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = View.inflate(mContext, R.layout.listitem_world_activity_pageritem, null);
		// The pager count is unbounded, so positions wrap around the item list
		ActivityItem item = mItems.get(position % mItems.size());
		ImageView iv = (ImageView) v.findViewById(R.id.worldactivity_item_img);
		TextView textView = (TextView) v.findViewById(R.id.worldactivity_item_title);
		TextView desTextView = (TextView) v.findViewById(R.id.worldactivity_item_count);
		TextView todayTipsTextView = (TextView) v.findViewById(R.id.worldactivity_item_today_tips);

		if(item.getType()==3){
			if(item.getTopic()!=null){
				textView.setVisibility(View.VISIBLE);
				desTextView.setVisibility(View.VISIBLE);
				TopicEntity topic = item.getTopic();
				DisplayOptions options = new DisplayOptions();
				options.loadingResId =  R.drawable.g9;
				// Image size comes from the ImageView's layout params, and heightPx is that height
				// run through dpToPx.
				ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
				options.width = layoutParams.width;
				options.height = layoutParams.height;
				options.heightPx = DensityUtil.dpToPx(layoutParams.height);
				ImageDisplayHelper.displayImage(topic.getImageUrl(), iv, options);
				textView.setText(topic.getTitle());
				desTextView.setText("话题贴"+topic.getCount());

				// The tip shows only while the current time lies within startTime to endTime, both
				// ends inclusive.
				if(System.currentTimeMillis()>=item.getStartTime()&&
						System.currentTimeMillis()<=item.getEndTime()){
					todayTipsTextView.setVisibility(View.VISIBLE);
				}else{
					todayTipsTextView.setVisibility(View.GONE);
				}			
			}else {
				textView.setVisibility(View.GONE);
				desTextView.setVisibility(View.GONE);
				todayTipsTextView.setVisibility(View.GONE);
				DisplayOptions options = new DisplayOptions();
				ImageDisplayHelper.displayImage(item.getImageUrl(), iv, options);
			}
		}else{
			textView.setVisibility(View.GONE);
			desTextView.setVisibility(View.GONE);
			todayTipsTextView.setVisibility(View.GONE);
			DisplayOptions options = new DisplayOptions();
			ImageDisplayHelper.displayImage(item.getImageUrl(), iv, options);
		}
		container.addView(v);
		// The tag carries the item to onClick, which gets only the tapped view.
		v.setTag(item);
		v.setOnClickListener(this);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		if(tag==null)return;
		ActivityItem item  = (ActivityItem) tag;

		// Type 2 opens a feed flow, type 1 a feed detail with the item's uid, type 3 the topic
		// flow; any other type does nothing.
		if(item.getType()==2){
			FeedFlowActivity.start(mContext,item.getId(),2);
		}else if(item.getType()==1){
			FeedDetailActivity.start(mContext, item.getId(),item.getUid());
		}else if(item.getType()==3){
			TopicFlowActivity.launch(mContext,item.getTopic());
		}
	}
}
