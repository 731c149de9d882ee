/*
 * Response entity with type code 4104 carrying a message id and a Group.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Group;

public class MessageRequest extends ResponseEntity {
  private long messageId;
  private Group message;

  public MessageRequest() {
    super(4104);
  }

  public long getMessageId() {
    return messageId;
  }

  public void setMessageId(long messageId) {
    this.messageId = messageId;
  }

  /**
   * Returns the Group stored by setMessage; the field that holds it is named message.
   */
  public Group getGroup() {
    return message;
  }

  public void setMessage(Group message) {
    this.message = message;
  }
}
