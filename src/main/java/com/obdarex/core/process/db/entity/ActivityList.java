package com.obdarex.core.process.db.entity;

import java.util.List;

/**
 * The activities of the world page, in the order the server gives them.
 */
public class ActivityList implements RecommendItem {
    private List<Activity2> activities;

    public ActivityList(List<Activity2> activities) {
        this.activities = activities;
    }

    public List<Activity2> getActivities() {
        return activities;
    }
}
