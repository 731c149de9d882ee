/*
 * Response entity with type code 36868 holding a list of GroupDetail entries. The list is stored
 * by reference and is null until the producer sets it.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupDetail;

import java.util.List;

public class AlbumsResultRequest extends ResponseEntity {
  private List<GroupDetail> groupDetails;

  public AlbumsResultRequest() {
    super(36868);
  }

  public List<GroupDetail> getGroupDetails() {
    return groupDetails;
  }

  public void setGroupDetails(List<GroupDetail> groupDetails) {
    this.groupDetails = groupDetails;
  }
}
