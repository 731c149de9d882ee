package com.obdarex.core.process.db.entity;

/**
 * A row of the recommend page's list, as the page and its presenter hold them; the same as
 * WorldRecommendEntity, which the row views take.
 */
public interface RecommendItem extends WorldRecommendEntity {
}
