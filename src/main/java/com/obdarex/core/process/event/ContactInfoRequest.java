/*
 * Response entity with type code 28685 carrying an id, a NewsItem and a long time.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.NewsItem;

public class ContactInfoRequest extends ResponseEntity {
  /**
   * A boxed Long, so getId returns null until it is set, unlike the primitive time field, which
   * starts at 0.
   */
  private Long id;
  private NewsItem newsItem;
  private long time;

  public ContactInfoRequest() {
    super(28685);
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public NewsItem getNewsItem() {
    return newsItem;
  }

  public void setNewsItem(NewsItem newsItem) {
    this.newsItem = newsItem;
  }

  public void setTime(long time) {
    this.time = time;
  }
}
