/*
 * Response entity with type code 36866 that pairs an album id with a GroupDetail. The id starts at
 * 0 and the detail at null until the producer sets them.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupDetail;

public class AlbumInfoRequest extends ResponseEntity {
  private GroupDetail groupDetail;
  private long albumId;

  public AlbumInfoRequest() {
    super(36866);
  }

  public long getAlbumId() {
    return albumId;
  }

  public void setAlbumId(long albumId) {
    this.albumId = albumId;
  }

  public GroupDetail getGroupDetail() {
    return groupDetail;
  }

  public void setGroupDetail(GroupDetail groupDetail) {
    this.groupDetail = groupDetail;
  }
}
