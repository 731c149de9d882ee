/*
 * Carries a named task's URL, local path and content kind. The event id is chosen by the caller
 * rather than fixed here.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.model.MediaUtils;

public class ConnectionTaskResponse extends ResponseEntity {
    private String name;
    private String url;
    private String path;
    private MediaUtils.ContentKind taskType;

    public ConnectionTaskResponse(int eventId) {
        super(eventId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public MediaUtils.ContentKind getTaskType() {
        return taskType;
    }

    public void setTaskType(MediaUtils.ContentKind taskType) {
        this.taskType = taskType;
    }

    /**
     * Returns the same name field as getName, so setName feeds both getters.
     */
    public String getName2() {
        return name;
    }
}
