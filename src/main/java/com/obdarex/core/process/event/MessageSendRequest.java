/*
 * Response entity carrying one JyMessage, with a type code the caller passes in rather than a
 * fixed one.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyMessage;

public class MessageSendRequest extends ResponseEntity {
  private JyMessage message;

  public MessageSendRequest(int type) {
    super(type);
  }

  public JyMessage getMessage() {
    return message;
  }

  public void setMessage(JyMessage message) {
    this.message = message;
  }
}
