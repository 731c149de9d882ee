/*
 * Builds the publish-screen view for one content part and inserts it into a parent container,
 * keeping the children grouped and ordered by view type. createLayout picks a layout subclass from
 * the part's class, findInsertIndex scans the existing children from the end to find where that
 * type belongs, and addItem ties them together. If a child of the same type already sits at that
 * position, it is given the new part instead of adding a second view. After any change, a
 * publishing activity is told to refresh its send button.
 */
package com.obdarex.qinjian.views.feed.publish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GeoPoint;
import com.obdarex.core.process.db.entity.GroupAlbumPart;
import com.obdarex.core.process.db.entity.ImageElement;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.core.process.db.entity.SongShareMessage;
import com.obdarex.core.process.db.entity.TextElement;
import com.obdarex.core.process.db.entity.Vote;
import com.obdarex.qinjian.activity.FeedPublishActivity;

/**
 * 说说样式布局工厂类
 */
public class FeedLayoutFactory {

    /**
     * The instanceof checks run in the order written, so a part matching several of these types
     * gets the first listed layout. A GeoPoint, or a part of any unlisted type, yields null.
     */
    private static FeedBaseLayout createLayout(Context context, ContentPart part) {
        FeedBaseLayout layout = null;
        try {
            if (part instanceof GeoPoint) {
                // 地理位置不创建布局
            } else if (part instanceof GroupAlbumPart) {
                // 群相册
                layout = new FeedImageLayout(context);
            } else if (part instanceof SongShareMessage) {
                // 音乐
                layout = new FeedMusicLayout(context);
            } else if (part instanceof ScheduleMessage) {
                // 日程
                layout = new FeedScheduleLayout(context);
            } else if (part instanceof Vote) {
                // 投票
                layout = new FeedVoteLayout(context);
            } else if (part instanceof ImageElement) {
                // 视频
                layout = new FeedVideoLayout(context);
            } else if (part instanceof TextElement) {
                // 纯文本
                layout = new FeedTextcardLayout(context);
            }

            return layout;
        } catch (Exception e) {
            // A layout constructor that throws is only logged, and the caller sees null just as
            // for an unsupported part.
            e.printStackTrace();
            return null;
        }
    }

    // 找到插入的位置
       private static int findInsertIndex(ViewGroup parent, int viewType) {
          // An empty parent gives count 0, the loop is skipped and the view goes at index 0.
          int count = parent.getChildCount();

          for (int i = count - 1; i >= 0; i--) {
              View view = parent.getChildAt(i);
              // The first child that is not a FeedBaseLayout, met while walking backwards, stops
              // the scan with a fixed index of 1.
              if (!(view instanceof FeedBaseLayout)) {
                 return 1;
              }

              FeedBaseLayout layout = (FeedBaseLayout) view;

              //如果从最后一项往前看，有个View类型小于准备新增的类型，就返回插入位置是找到的该View的下一个位置
              if (layout.getViewType() < viewType) {
                 // For children of types [1, 3, 5] and a new type 4, index 2 (type 5) is skipped
                 // and index 1 (type 3) gives 4 > 3, so the result is 2, placing the new view
                 // between the 3 and the 5.
                 return i + 1;
              } else if (layout.getViewType() == viewType) {
                 // An equal type returns that child's own index so that addItem can reuse the
                 // existing view.
                 return i;
              } else {
                  continue;
              }
          }
          // This is reached only when every child has a larger type. For children [5] and a new
          // type 3 it returns 1, the end of the list.
          return count;
      }

    /**
     * 工厂方法添加一个新的视图
     */
    public static void addItem(Context context, ViewGroup parent, ContentPart item) {
        if (parent == null || item == null) {
            return;
        }

        FeedBaseLayout layout = createLayout(context, item);
        // A part for which createLayout builds no layout adds no view.
        if (layout == null) {
            return;
        }
        // The item is set before the type is read, so the new layout already holds the part even
        // if it is later dropped in favour of an existing view.
        layout.setItem(item);

        // 找到插入的位置
         int index = findInsertIndex(parent, layout.getViewType());//layout.getViewType()表示元素的类型

        // 获取当前该位置是否有View
        FeedBaseLayout current = (FeedBaseLayout) parent.getChildAt(index);
        // getChildAt returns null when the index equals the child count, so in that case the new
        // view is appended at the end.
        if (current == null) {
            // 当前没有View
            parent.addView(layout, index);
        } else {
            // 当前有View, 类型一样
            if (current.getViewType() == layout.getViewType()) {
                // Only one view per type is kept: the existing view takes the new part, and the
                // layout just created is discarded.
                current.setItem(item);
            } else {
                // 类型不一样
                // 在该位置插入新的View，原View会后移
                parent.addView(layout, index);
            }
        }

        // Only a FeedPublishActivity context is notified. Other contexts get the view change with
        // no send-button update.
        if(context instanceof FeedPublishActivity) {
            ((FeedPublishActivity) context).updateSendButton();
        }
    }
}
