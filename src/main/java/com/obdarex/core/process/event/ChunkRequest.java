/*
 * Response entity with type code 8201 carrying a UserProfile and an int index that starts at 0.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.UserProfile;

public class ChunkRequest extends ResponseEntity {
  private UserProfile userProfile;
  private int index;

  public ChunkRequest() {
    super(8201);
  }

  public void setUserProfile(UserProfile userProfile) {
    this.userProfile = userProfile;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }
}
