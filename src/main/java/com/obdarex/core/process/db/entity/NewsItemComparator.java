/*
 * Orders news items newest first by insert time: insert times 50 and 80 give diff -30, so 80 sorts
 * ahead.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class NewsItemComparator implements Comparator<NewsItem> {

    @Override
    public int compare(NewsItem n1, NewsItem n2) {
        return compareByInsertTimeDesc(n1, n2);
    }

    public int compareByInsertTimeDesc(NewsItem n1, NewsItem n2) {
        long diff = n1.getInsertTime() - n2.getInsertTime();
        return diff > 0 ? -1 : (diff < 0 ? 1 : 0);
    }

}
