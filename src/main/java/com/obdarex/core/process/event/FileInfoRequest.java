/*
 * Response entity with type code 4129 that describes one file by id, name and size. The long
 * fields start at 0 and the name at null, so a reader cannot tell an unset id from an id of 0.
 */
package com.obdarex.core.process.event;

public class FileInfoRequest extends ResponseEntity {
  private long fileId;
  private String fileName;
  private long fileSize;

  public FileInfoRequest() {
    super(4129);
  }

  public long getFileId() {
    return fileId;
  }

  public void setFileId(long fileId) {
    this.fileId = fileId;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public long getFileSize() {
    return fileSize;
  }

  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }
}
