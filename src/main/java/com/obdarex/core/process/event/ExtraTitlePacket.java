/*
 * A request packet with a title, a subtitle, an id and an extra string, built with the fixed value
 * 131076 for RequestParams. The title is read back through the getMobile override and the extra
 * through getExtra2.
 */
package com.obdarex.core.process.event;

public class ExtraTitlePacket extends RequestParams {
    private String title ;
    private String subtitle;
    private long id ;
    private String extra ;
    public ExtraTitlePacket() {
        super(131076);
    }

    public String getExtra2() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getMobile() {
        // Returns the value stored by setTitle.
        return title;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * getUid likewise returns the id field, which setUid fills.
     */
    @Override
    public long getUid() {
        return id;
    }

    @Override
    public void setUid(long uid) {
        this.id = uid;
    }
}
