/*
 * Response entity with type code 36871 holding a list of GroupMessage entries and an int type set
 * alongside it. The list is kept and returned by reference.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupMessage;

import java.util.List;

public class LabelListRequest extends ResponseEntity {
  private List<GroupMessage> groupMessages;
  private int type;

  public LabelListRequest() {
    super(36871);
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public List<GroupMessage> getGroupMessages() {
    return groupMessages;
  }

  public void setGroupMessages(List<GroupMessage> groupMessages) {
    this.groupMessages = groupMessages;
  }
}
