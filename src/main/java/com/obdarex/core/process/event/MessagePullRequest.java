/*
 * Response entity with type code 12289 that describes a message pull. It holds the messages
 * returned, one single message, an id range from startId to endId, a count, a pull type, a double
 * timestamp and an int flags word tested by isFlagged. Every field is a plain getter and setter
 * pair with no checks on its value.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyMessage;

import java.util.List;

public class MessagePullRequest extends ResponseEntity {

  private List<JyMessage> messages;

  private int flags;

  private long startId, endId;

  private double timestamp;

  private int count, pullType;

  private JyMessage message;

  public MessagePullRequest() {
    super(12289);
  }

  // true when the low 16 bits of the flags equal 1
  public boolean isFlagged() {
    // Masking keeps bits 0 to 15, so flags 0x10001 gives true, while flags 3 or 0 gives false;
    // bits above 15 never change the result.
    return (flags & 0xffff) == 1;
  }

  public int getPullType() {
    return pullType;
  }

  public void setPullType(int pullType) {
    this.pullType = pullType;
  }

  public long getStartId() {
    return startId;
  }

  public void setStartId(long startId) {
    this.startId = startId;
  }

  public List<JyMessage> getMessages() {
    return messages;
  }

  public void setMessages(List<JyMessage> messages) {
    this.messages = messages;
  }

  public int getFlags() {
    return flags;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  public long getEndId() {
    return endId;
  }

  public void setEndId(long endId) {
    this.endId = endId;
  }

  public double getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(double timestamp) {
    this.timestamp = timestamp;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public JyMessage getMessage() {
    return message;
  }

  public void setMessage(JyMessage message) {
    this.message = message;
  }
}
