/*
 * Response entity with type code 4100 carrying one nickname string.
 */
package com.obdarex.core.process.event;

public class NicknameRequest extends ResponseEntity {
  private String nickname;

  public NicknameRequest() {
    super(4100);
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }
}
