package com.obdarex.qinjian.activity;

/**
 * Pushes shared schedule data to three pages: first gets accepted ids, second rejected, third
 * pending.
 */
class FeedScheduleRefreshTask implements Runnable {
    final FeedScheduleInteractActivity activity;

    FeedScheduleRefreshTask(FeedScheduleInteractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.firstPageFragment.setSchedule(activity.schedule);
        activity.firstPageFragment.setScheduleItems(activity.scheduleItems);
        activity.firstPageFragment.setUserIds(activity.acceptedIds);

        activity.secondPageFragment.setSchedule(activity.schedule);
        activity.secondPageFragment.setScheduleItems(activity.scheduleItems);
        activity.secondPageFragment.setUserIds(activity.rejectedIds);

        activity.thirdPageFragment.setSchedule(activity.schedule);
        activity.thirdPageFragment.setScheduleItems(activity.scheduleItems);
        activity.thirdPageFragment.setUserIds(activity.pendingIds);

        // The action menu gets the current page and all three id sets, updated last.
        activity.actionMenu.update(activity.currentPage, activity.acceptedIds, activity.rejectedIds, activity.pendingIds);
    }
}
