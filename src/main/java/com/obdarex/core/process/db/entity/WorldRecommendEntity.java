package com.obdarex.core.process.db.entity;

/**
 * What a row of the world's recommend page shows: the activities (ActivityList) or one block of
 * recommendations (Recommendation).
 */
public interface WorldRecommendEntity {
}
