/*
 * Response entity with type code 32774 carrying one avatar string, null until set.
 */
package com.obdarex.core.process.event;

public class AvatarRequest extends ResponseEntity {
  private String avatar;

  public AvatarRequest() {
    super(32774);
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }
}
