/*
 * Replaces the photo pager's items with a newly loaded list and restores which page is shown. When
 * the activity's type is 0, it remembers the sort time of the page now on screen, or the
 * activity's imgSeq if the pager is empty. It then reloads, searches the new list for that sort
 * time and jumps there without animation. For any other type it only moves to the activity's
 * position when the pager was empty before the reload. A null or empty list just clears the pager.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.ChatVideoMessage;

import java.util.List;

class AlbumListUpdateTask implements Runnable {

    final AlbumActivity.PhotoPagerAdapter adapter;

    final List list;

    AlbumListUpdateTask(AlbumActivity.PhotoPagerAdapter adapter, List list) {

        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public void run() {

        if(list != null && list.size() != 0) {
            if (adapter.activity.type == 0) {

                long currentSortTime = adapter.activity.imgSeq;
                // items.get uses the pager's current index, so it is read only when the list has
                // items.
                if(adapter.items.size() > 0) {
                    ChatVideoMessage message = (ChatVideoMessage) adapter.items.get(adapter.activity.viewPager.getCurrentItem());
                    currentSortTime = message.getSortTime();
                }

                adapter.items.clear();
                adapter.items.addAll(list);
                adapter.notifyDataSetChanged();
                int index = -1;
                // A sort time of -1 means there is no page to return to. Example: an old page with
                // sort time 500 and new sort times 300, 500, 700 gives index 1.
                if (currentSortTime != -1) {
                    for (int tempIndex = 0; tempIndex < adapter.items.size(); tempIndex++) {
                        ChatVideoMessage message = (ChatVideoMessage) adapter.items.get(tempIndex);
                        if (currentSortTime == message.getSortTime()) {
                            index = tempIndex;
                            break;
                        }
                    }

                    if (index != -1) {
                        adapter.activity.viewPager.setCurrentItem(index, false);
                        adapter.activity.updateCloseButton(index);
                    }

                }

                adapter.activity.updateMenu(adapter.activity.menuVisible, adapter.activity.fragments);
            } else {
                boolean isEmpty = adapter.items.isEmpty();
                adapter.items.clear();
                adapter.items.addAll(list);
                adapter.notifyDataSetChanged();
                // Only the first fill positions the pager, so later refreshes keep the page the
                // user swiped to.
                if (isEmpty) {
                    adapter.activity. viewPager.setCurrentItem(adapter.activity.position, false);
                    adapter.activity.updateCloseButton(adapter.activity.position);
                }
            }
        } else {
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
