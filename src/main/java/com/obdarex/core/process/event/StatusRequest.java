/*
 * Response entity with type code 4131 carrying a long id and an int status, both 0 until set.
 */
package com.obdarex.core.process.event;

public class StatusRequest extends ResponseEntity {
  private long id;
  private int status;

  public StatusRequest() {
    super(4131);
  }

  public void setId(long id) {
    this.id = id;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
