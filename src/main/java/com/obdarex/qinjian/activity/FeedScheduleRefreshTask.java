/*
 * Pushes the activity's current schedule and entry map into all three page fragments, each paired
 * with its own id set: accepted, rejected and pending, in that order. It then refreshes the action
 * menu counts for the current page. It only reads activity fields, so it shows whatever they hold
 * when it runs.
 */
package com.obdarex.qinjian.activity;

class FeedScheduleRefreshTask implements Runnable {
    final FeedScheduleInteractActivity activity;

    FeedScheduleRefreshTask(FeedScheduleInteractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.firstPageFragment.setDraft(activity.schedule);
        activity.firstPageFragment.setFeeds(activity.scheduleItems);
        activity.firstPageFragment.setSelectedIds(activity.acceptedIds);

        activity.secondPageFragment.setDraft(activity.schedule);
        activity.secondPageFragment.setFeeds(activity.scheduleItems);
        activity.secondPageFragment.setSelectedIds(activity.rejectedIds);

        activity.thirdPageFragment.setDraft(activity.schedule);
        activity.thirdPageFragment.setFeeds(activity.scheduleItems);
        activity.thirdPageFragment.setSelectedIds(activity.pendingIds);

        activity.actionMenu.updateCounts(activity.currentPage, activity.acceptedIds, activity.rejectedIds, activity.pendingIds);
    }
}
