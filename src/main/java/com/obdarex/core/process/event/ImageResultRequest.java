package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.GroupConfig;

public class ImageResultRequest extends ResponseEntity {
  private GroupConfig groupConfig;
  /**
   * result reads 0 when never set; groupConfig is stored as given.
   */
  private int result;

  public ImageResultRequest() {
    super(32773);
  }

  public int getResult() {
    return result;
  }

  public void setResult(int result) {
    this.result = result;
  }

  public void setGroupConfig(GroupConfig groupConfig) {
    this.groupConfig = groupConfig;
  }

  /** The type of the settings request this answers; the callers read it under this name. */
  public int getRequestCode() {
    return result;
  }
}
