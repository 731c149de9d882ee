/*
 * Response entity with type code 4130 that pairs an invite code string with a
 * JyInviteCodeExchangeInfo. Both start null, so a reader gets null for either one the producer has
 * not set.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyInviteCodeExchangeInfo;

public class InviteCodeExchangeRequest extends ResponseEntity {
  private String inviteCode;

  private JyInviteCodeExchangeInfo exchangeInfo;

  public InviteCodeExchangeRequest() {
    super(4130);
  }

  public String getInviteCode() {
    return inviteCode;
  }

  public void setInviteCode(String inviteCode) {
    this.inviteCode = inviteCode;
  }

  public JyInviteCodeExchangeInfo getExchangeInfo() {
    return exchangeInfo;
  }

  public void setExchangeInfo(JyInviteCodeExchangeInfo exchangeInfo) {
    this.exchangeInfo = exchangeInfo;
  }
}
