/*
 * Turns a display-type code into a freshly inflated row view for FeedDetailAdapter, which passes
 * the code it got from getItemViewType and wraps the result in a view holder. Each case inflates
 * its own layout resource and casts the root to the matching FeedFlowBaseItemLayout subclass.
 * Codes with no case fall back to the default layout, so the result is set on every path.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.feed.detail.FeedCommentAnimItemLayout;
import com.obdarex.qinjian.views.feed.detail.FeedCommentEmptyItemLayout;
import com.obdarex.qinjian.views.feed.detail.FeedCommentImageItemLayout;
import com.obdarex.qinjian.views.feed.detail.FeedCommentImageTagItemLayout;
import com.obdarex.qinjian.views.feed.detail.FeedCommentSoundItemLayout;
import com.obdarex.qinjian.views.feed.detail.FeedCommentTextItemLayout;
import com.obdarex.qinjian.views.feed.detail.FeedPraiseItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowFooterItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowHeaderItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowImageItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowMusicItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowScheduleItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowScheduleShareItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowTextItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowTextcardItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowVideoItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowVoteItemLayout;
import com.obdarex.qinjian.views.feed.flow.FeedFlowVoteShareItemLayout;

/**
 * Holds no state; its one static method needs only a Context, a code and the parent group.
 */
public class FeedItemLayoutFactory {

    public static FeedFlowBaseItemLayout createItemLayout (Context context, int type, ViewGroup parent) {
        FeedFlowBaseItemLayout itemLayout;
        // The inflater is looked up from the caller's Context on each call instead of being kept
        // between calls.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each cast must match the root element of its layout; a layout whose root is another
        // class fails with ClassCastException when the row is created.
        switch (type) {
            case -1:
                // Inflating against parent with attachToRoot false gives the root layout params
                // from the RecyclerView but leaves attaching to RecyclerView, which throws if a
                // holder's view already has a parent.
                itemLayout = (FeedFlowHeaderItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_header, parent, false);
                break;

            case -2:
                itemLayout = (FeedFlowFooterItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_footer, parent, false);
                break;

            // Positive codes pick the post layouts, and -1 and -2 the header and footer; case
            // order in the switch does not matter.
            case 1:
                itemLayout = (FeedFlowTextItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_text, parent, false);
                break;

            case 3:
                itemLayout = (FeedFlowTextcardItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_textcard, parent, false);
                break;

            case 4:
                itemLayout = (FeedFlowMusicItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_music, parent, false);
                break;

            case 2:
                itemLayout = (FeedFlowImageItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_image, parent, false);
                break;

            case 5:
                itemLayout = (FeedFlowVideoItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_video, parent, false);
                break;

            case 7:
                itemLayout = (FeedFlowVoteItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_vote, parent, false);
                break;

            // 998 and 999 are the share rows that FeedDetailAdapter.onClick opens in the feed
            // detail screen.
            case 998:
                itemLayout = (FeedFlowVoteShareItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_vote_share, parent, false);
                break;

            case 6:
                itemLayout = (FeedFlowScheduleItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_schedule, parent, false);
                break;

            case 999:
                itemLayout = (FeedFlowScheduleShareItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_schedule_share, parent, false);
                break;

            // -6, -3, -5, -9, -4, -7 and -8 pick comment, praise and empty-comment rows;
            // onBindViewHolder gives the praise anim view to rows that are FeedPraiseItemLayout,
            // which is what case -7 builds.
            case -6:
                itemLayout = (FeedCommentTextItemLayout) inflater.inflate(R.layout.feedcomment_itemlayout_text, parent, false);
                break;

            case -3:
                itemLayout = (FeedCommentSoundItemLayout) inflater.inflate(R.layout.feedcomment_itemlayout_sound, parent, false);
                break;

            case -5:
                itemLayout = (FeedCommentImageItemLayout) inflater.inflate(R.layout.feedcomment_itemlayout_image, parent, false);
                break;

            case -9:
                itemLayout = (FeedCommentImageTagItemLayout) inflater.inflate(R.layout.feedcomment_itemlayout_image_tag, parent, false);
                break;

            case -4:
                itemLayout = (FeedCommentAnimItemLayout) inflater.inflate(R.layout.feedcomment_itemlayout_anim, parent, false);
                break;

            case -7:
                itemLayout = (FeedPraiseItemLayout) inflater.inflate(R.layout.feedpraise_itemlayout, parent, false);
                break;

            // FeedDetailAdapter.updateItems matches GroupChatMessage parts of type -8 by type
            // alone rather than by equals.
            case -8:
                itemLayout = (FeedCommentEmptyItemLayout) inflater.inflate(R.layout.feedcomment_itemlayout_empty, parent, false);
                break;

            // Any code with no case here, including a type added later, gets the generic default
            // row instead of failing.
            default:
                itemLayout = (FeedFlowBaseItemLayout) inflater.inflate(R.layout.feedflow_itemlayout_default, parent, false);
                break;
        }

        return itemLayout;
    }

}
