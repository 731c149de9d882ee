/*
 * Response entity with type code 36873 holding a list of NewsItem entries plus an int type that
 * starts at 0. The list is kept by reference.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.NewsItem;

import java.util.List;

public class MemberListRequest extends ResponseEntity {
  private List<NewsItem> newsItems;
  private int type;

  public MemberListRequest() {
    super(36873);
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public List<NewsItem> getNewsItems() {
    return newsItems;
  }

  public void setNewsItems(List<NewsItem> newsItems) {
    this.newsItems = newsItems;
  }
}
