/*
 * Request params with type code 61441 that carry, besides the inherited bundle, a list of long ids
 * and one NewsItem member. These are held as plain fields outside the bundle.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.NewsItem;

import java.util.List;

public class GroupMemberRequest extends RequestParams {
  private List<Long> ids;
  private NewsItem member;

  public GroupMemberRequest() {
    super(61441);
  }

  public List<Long> getIds() {
    return ids;
  }

  public void setIds(List<Long> ids) {
    this.ids = ids;
  }

  public NewsItem getMember() {
    return member;
  }

  public void setMember(NewsItem member) {
    this.member = member;
  }
}
