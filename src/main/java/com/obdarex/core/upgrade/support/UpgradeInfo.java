/*
 * Plain data holder for one upgrade description, where each field has a getter and a setter that
 * store and return the value as given, with no checks and no derived values.
 */
package com.obdarex.core.upgrade.support;

public class UpgradeInfo {

    /**
     * <p>状态</p>
     */
    private int state;
    
    /**
     * <p>更新类型</p>
     */
    private int updateType;

    /**
     * <p>最新版本号</p>
     */
    private String version;

    /**
     * <p>文件大小</p>
     */
    private int size;
    
    /**
     * <p>时间戳</p>
     */
    private long timestamp;
    
    /**
     * <p>下载url</p>
     */
    private String url;
    
    /**
     * <p>文件md5值</p>
     */
    private String md5;
    
    /**
     * <p>升级文件路径</p>
     */
    private String filePath;
    
    /**
     * <p>文件名称</p>
     */
    private String fileName;
    
    /**
     * <p>升级描述</p>
     */
    private String description;
    
    /**
     * <p>升级标题</p>
     */
    private String title;

    /**
     * Until set, state and updateType read as 0; this class defines no named codes for them, so
     * any int the caller stores comes back unchanged.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Size is an int, so a value above Integer.MAX_VALUE cannot be held; this class does not fix
     * its unit.
     */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * The timestamp is kept as a long and reads as 0 if never set.
     */
    public long getTimestamp() {
        return timestamp;
    }
    
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    /**
     * filePath and fileName are separate fields and nothing here joins them, so a caller that
     * needs a full path must combine them itself.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }
    
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
