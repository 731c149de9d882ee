/*
 * Response entity with type code 36870 carrying lists of GroupBrief and IdName entries plus a long
 * timestamp. The lists are kept by reference, so later changes the producer makes to them show
 * through.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupBrief;
import com.obdarex.core.process.db.entity.IdName;

import java.util.List;

public class FeedSyncRequest extends ResponseEntity {
  private List<GroupBrief> groupBriefs;
  private List<IdName> idNames;
  private long timestamp;

  public FeedSyncRequest() {
    super(36870);
  }

  public void setGroupBriefs(List<GroupBrief> groupBriefs) {
    this.groupBriefs = groupBriefs;
  }

  public void setIdNames(List<IdName> idNames) {
    this.idNames = idNames;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
