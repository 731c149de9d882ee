package com.obdarex.sdk.http;

/**
 * One file of a multipart upload: where it lies, the form field it goes under and its MIME type.
 */
public class FileUploadInfo {

    private final String filePath;
    private final String fieldName;
    private final String contentType;

    public FileUploadInfo(String filePath, String fieldName, String contentType) {
        this.filePath = filePath;
        this.fieldName = fieldName;
        this.contentType = contentType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public String toString() {
        return filePath;
    }
}
