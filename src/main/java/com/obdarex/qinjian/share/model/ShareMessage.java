package com.obdarex.qinjian.share.model;

/**
 * What a share carries: title, text, the url of its image (imageType 0) or of one of four other
 * images (imageType 1 to 4), and the page it links to. type and groupId tell what is shared
 * (type 1: a group's QR code).
 */
public class ShareMessage {
    public int imageType;
    public int type;
    private long groupId;
    private final String title;
    private final String content;
    private final String url;
    private final String targetUrl;
    private String imageUrl1, imageUrl2, imageUrl3, imageUrl4;

    public ShareMessage(String title, String content, String url, String targetUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public String getImageUrl3() {
        return imageUrl3;
    }

    public String getImageUrl4() {
        return imageUrl4;
    }
}
