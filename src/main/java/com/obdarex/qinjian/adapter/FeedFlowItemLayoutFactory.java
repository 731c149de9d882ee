/*
 * Inflates the view for one feed-flow row from an integer item type and returns it as the shared
 * base layout type, so a caller can bind any kind of row the same way. Each listed code maps to
 * its own layout resource, and the result is cast to that layout's concrete subclass. If the
 * layout's root view is not that class, the cast throws ClassCastException. Any code not listed
 * gets the default layout.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.feed.flow.FeedFlowActivityItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowFooterItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowFooterWorldItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowHeaderItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowImageItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowInterestItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowMusicItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowScheduleItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowScheduleShareItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowTextItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowTextcardItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowVideoItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowVoteItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowVoteShareItemLayout;

public class FeedFlowItemLayoutFactory {
	
	/**
	 * The inflater comes from the context's system service. Passing the parent with attachToRoot
	 * false gives the view the parent's layout params without adding it to the parent, so the
	 * caller attaches it later.
	 */
	public static FeedFlowBaseItemLayout create(Context context, int itemType, ViewGroup parent) {
		LayoutInflater inflate = (LayoutInflater) context
        		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every branch, default included, assigns this before the return, so the method never
		// returns null.
		FeedFlowBaseItemLayout itemLayout = null;
		
		switch(itemType)
        {
	        case -1:
	        {
	        	itemLayout = (FeedFlowHeaderItemLayout) inflate.inflate(R.layout.feedflow_itemlayout_header, parent, false);
	            break;
	        }
	        case 1:
	        {
	        	itemLayout = (FeedFlowTextItemLayout) inflate.inflate(R.layout.feedflow_itemlayout_text, parent, false);
	            break;
	        }
	        case 3:
	        {
	        	itemLayout = (FeedFlowTextcardItemLayout) inflate.inflate(R.layout.feedflow_itemlayout_textcard, parent, false);
	            break;
	        }
	        case 2:
	        {
	        	itemLayout = (FeedFlowImageItemLayout) inflate.inflate(R.layout.feedflow_itemlayout_image, parent, false);
	            break;
	        }
	        case 4:
	        {
	        	itemLayout = (FeedFlowMusicItemLayout) inflate.inflate(R.layout.feedflow_itemlayout_music, parent, false);
	        	break;
	        }
	        case 7:
	        {
	        	itemLayout = (FeedFlowVoteItemLayout) inflate.inflate(R.layout.feedflow_itemlayout_vote, parent, false);
	        	break;
	        }
	        case -11:
	        {
				itemLayout = (FeedFlowActivityItemLayout) inflate.inflate(R.layout.feedflow_itemlayout_activity, parent, false);
				break;
			}
	        case 5:
	        {
	        	itemLayout = (FeedFlowVideoItemLayout) inflate.inflate(R.layout.feedflow_itemlayout_video, parent, false);
	        	break;
	        }
	        case -10:
	        {
	        	itemLayout = (FeedFlowFooterWorldItemLayout) inflate.inflate(R.layout.feedflow_itemlayout_footer_world, parent, false);
	        	break;
	        }
	        case -2:
	        {
	        	itemLayout = (FeedFlowFooterItemLayout) inflate.inflate(R.layout.feedflow_itemlayout_footer, parent, false);
	        	break;
	        }
	        // 998 and 999 inflate the share variants of the vote and schedule layouts used by
	        // codes 7 and 6.
	        case 998:
	        {
	        	itemLayout = (FeedFlowVoteShareItemLayout) inflate.inflate(R.layout.feedflow_itemlayout_vote_share, parent, false);
	        	break;
	        }
	        case 999:
	        {
	        	itemLayout = (FeedFlowScheduleShareItemLayout) inflate.inflate(R.layout.feedflow_itemlayout_schedule_share, parent, false);
	        	break;
	        }
	        case 6:
	        {
	        	itemLayout = (FeedFlowScheduleItemLayout) inflate.inflate(R.layout.feedflow_itemlayout_schedule, parent, false);
	        	break;
	        }
	        case -12:
	        {
	        	itemLayout = (FeedFlowInterestItemLayout) inflate.inflate(R.layout.feedflow_itemlayout_interest, parent, false);
	        	break;
	        }
	        // Any code not listed above, such as 0 or 8, lands here, so the default layout's root
	        // must still be a FeedFlowBaseItemLayout.
	        default:
	        {
	        	itemLayout = (FeedFlowBaseItemLayout) inflate.inflate(R.layout.feedflow_itemlayout_default, parent, false);
	        	break;
	        }
        }
		
		return itemLayout;
	}
}
