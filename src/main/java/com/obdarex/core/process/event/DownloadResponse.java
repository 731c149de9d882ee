/*
 * Reports one download to listeners under an event id the caller picks. It holds the download's
 * id, file name, local path, progress, content kind and state, each written by its own setter.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.model.MediaUtils;

/**
 * The outcome of a download: its id, where the file went and whether it finished.
 */
public class DownloadResponse extends ResponseEntity {

    /**
     * The enum offers only these two outcomes. The state field is null until setState is called,
     * so readers must handle null as well as both values.
     */
    public enum DownloadState {
        Finished, Failed
    }

    private String downloadId;
    private String fileName;
    private String localPath;
    /**
     * progress is a plain int with no range enforced here, and it stays 0 until set.
     */
    private int progress;
    private MediaUtils.ContentKind taskType;
    private DownloadState state;

    public DownloadResponse(int eventId) {
        super(eventId);
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public MediaUtils.ContentKind getTaskType() {
        return taskType;
    }

    public void setTaskType(MediaUtils.ContentKind taskType) {
        this.taskType = taskType;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }
}
