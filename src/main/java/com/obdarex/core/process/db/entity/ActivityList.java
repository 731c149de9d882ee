package com.obdarex.core.process.db.entity;

import java.util.List;

/**
 * The activities of the world page, in the order the server gives them.
 */
public class ActivityList implements RecommendItem {
    private List<ActivityItem> activities;

    public ActivityList(List<ActivityItem> activities) {
        this.activities = activities;
    }

    public List<ActivityItem> getActivities() {
        return activities;
    }
}
