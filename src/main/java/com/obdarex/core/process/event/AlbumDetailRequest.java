/*
 * Response entity with the fixed type code 36872 that groups the results of an album detail load:
 * a list of NewsItem entries, one GroupNewsList and a list of GroupListResponse entries, with an
 * int type the producer sets alongside them.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupListResponse;
import com.obdarex.core.process.db.entity.GroupNewsList;
import com.obdarex.core.process.db.entity.NewsItem;

import java.util.List;

public class AlbumDetailRequest extends ResponseEntity {
  /**
   * The lists are stored and returned by reference, so changes the producer makes after setting
   * them show through the getters.
   */
  private List<NewsItem> newsItems;
  private GroupNewsList groupNewsList;
  private List<GroupListResponse> groupLists;
  private int type;

  public AlbumDetailRequest() {
    super(36872);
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

  public GroupNewsList getGroupNewsList() {
    return groupNewsList;
  }

  public void setGroupNewsList(GroupNewsList groupNewsList) {
    this.groupNewsList = groupNewsList;
  }

  public List<GroupListResponse> getGroupLists() {
    return groupLists;
  }

  public void setGroupLists(List<GroupListResponse> groupLists) {
    this.groupLists = groupLists;
  }
}
