/*
 * Response entity with type code 4102 carrying one remark string.
 */
package com.obdarex.core.process.event;

public class RemarkRequest extends ResponseEntity {
  private String remark;

  public RemarkRequest() {
    super(4102);
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }
}
