/*
 * Response entity with type code 36865 carrying a content string, a list of GroupSummary entries
 * and a long time. Each is a plain field, and the list is kept by reference.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupSummary;

import java.util.List;

public class FeedPublishRequest extends ResponseEntity {
  private String content;
  private List<GroupSummary> summaries;
  private long time;

  public FeedPublishRequest() {
    super(36865);
  }

  public void setContent(String content) {
    this.content = content;
  }

  public List<GroupSummary> getSummaries() {
    return summaries;
  }

  public void setSummaries(List<GroupSummary> summaries) {
    this.summaries = summaries;
  }

  public void setTime(long time) {
    this.time = time;
  }
}
