/*
 * Response entity with type code 4101 carrying a start and an end long, both 0 until set.
 */
package com.obdarex.core.process.event;

public class RangeRequest extends ResponseEntity {
  private long start, end;

  public RangeRequest() {
    super(4101);
  }

  public void setStart(long start) {
    this.start = start;
  }

  public void setEnd(long end) {
    this.end = end;
  }
}
