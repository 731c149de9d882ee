/*
 * Reports the progress and outcome of one upload as a response entity whose type code the caller
 * supplies. The state enum says whether the task is in progress, finished or failed, and getStatus
 * reduces that to 0 or 1. The key, the url and the error text can each be read through several
 * getter names that return the same value.
 */
package com.obdarex.core.process.event;

public class UploadTaskRequest extends ResponseEntity {
  /**
   * Progress is a plain double with no range check, set by whoever reports the upload.
   */
  private double progress;
  private int errorCode;
  private String path, url, md5;
  /** The key the upload was submitted under; url is where the file went. */
  private String key;
  private TaskState state;

  public enum TaskState {
    Progress, Finished, Failed;
  }

  public UploadTaskRequest(int rt) {
    super(rt);
  }

  public TaskState getState() {
    return state;
  }

  public void setState(TaskState state) {
    this.state = state;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setProgress(double progress) {
    this.progress = progress;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getMd5() {
    return md5;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  // The other names callers read the same values by.
  public String getTaskKey() {
    return key;
  }

  public String getTag() {
    return key;
  }

  public String getUploadId() {
    return key;
  }

  public String getUploadedUrl() {
    return url;
  }

  public String getRemoteUrl() {
    return url;
  }

  /**
   * Delegates to the inherited getResultMsg, so the error text lives in ResponseEntity rather than
   * in a field of this class; getErrorMessage does the same.
   */
  public String getErrorMsg() {
    return getResultMsg();
  }

  public String getErrorMessage() {
    return getResultMsg();
  }

  /** 0 when the upload finished, 1 otherwise. */
  @Override
  public int getStatus() {
    // A null state, as before setState is called, also gives 1, the same result as Progress or
    // Failed.
    return state == TaskState.Finished ? 0 : 1;
  }
}
