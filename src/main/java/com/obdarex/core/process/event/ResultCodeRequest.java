/*
 * Response entity with type code 4115 carrying one int result code, 0 until set.
 */
package com.obdarex.core.process.event;

public class ResultCodeRequest extends ResponseEntity {
  private int code;

  public ResultCodeRequest() {
    super(4115);
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }
}
