/*
 * Response entity with type code 4097 holding a list of Group entries.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Group;

import java.util.ArrayList;
import java.util.List;

public class MessageListRequest extends ResponseEntity {
  private List<Group> messages;

  public MessageListRequest() {
    super(4097);
  }

  public List<Group> getMessages() {
    // Returns a new shallow list on each call, so callers can add or remove entries without
    // touching the stored list. The Group objects themselves are shared, and an unset list gives
    // null.
    return messages == null ? null : new ArrayList<>(messages);
  }

  public void setMessages(List<Group> messages) {
    this.messages = messages;
  }
}
