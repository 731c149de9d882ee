/*
 * Response entity with type code 12294 holding a list of JyMessage entries.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListResultRequest extends ResponseEntity {
  private List<JyMessage> messages;

  public MessageListResultRequest() {
    super(12294);
  }

  public List<JyMessage> getMessages() {
    // Each call returns a fresh shallow copy whose JyMessage objects are shared with the stored
    // list. An unset list gives null rather than an empty list.
    return messages != null ? new ArrayList<>(messages) : null;
  }

  public void setMessages(List<JyMessage> messages) {
    this.messages = messages;
  }
}
