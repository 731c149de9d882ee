/*
 * Response entity with type code 57345 holding a list of ChatConversation entries. The getter
 * returns the stored list itself, not a copy.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.ChatConversation;

import java.util.List;

public class GroupListRequest extends ResponseEntity {
  private List<ChatConversation> conversations;

  public GroupListRequest() {
    super(57345);
  }

  public List<ChatConversation> getConversations() {
    return conversations;
  }

  public void setConversations(List<ChatConversation> conversations) {
    this.conversations = conversations;
  }
}
