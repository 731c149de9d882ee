/*
 * View model of a classify: its display fields, its small and zip resource details, and the list
 * of ResourceBaseItem entries it contains. addResourceItems appends items and re-sorts the whole
 * list with ResourceBaseItem.ResourceItemComparator. ResourceClassifyComparator orders classifies
 * by orderId, then newest createTime, then larger id. Equality and hash code use id alone, and
 * ResourceType names integer type codes.
 */
package com.obdarex.core.resource.data.entity;

import android.text.TextUtils;

import com.obdarex.core.resource.ResourceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResourceClassify {

    /**
     * Read directly by ResourceClassifyComparator, as are orderId and createTime.
     */
    long id;

    private int type;

    private int subType;

    private int status;

    private long smallResId;

    private long zipResId;

    private String smallResName;

    private String smallUrl;

    private String zipUrl;

    private String smallResLocalFileName;

    int orderId;

    private long publishTime;

    long createTime;

    private long updateTime;

    private String data;

    private String mResourceClassifyName;

    /**
     * Starts empty, but setResource and setmResource can replace it with null or with a list owned
     * by the caller. addResourceItems creates a new list when it finds null.
     */
    private List<ResourceBaseItem> mResource = new ArrayList<ResourceBaseItem>();

    public String getResourceClassifyName() {
        return mResourceClassifyName;
    }

    public void setResourceClassifyName(String name) {
        mResourceClassifyName = name;
    }

    public List<ResourceBaseItem> getResource() {
        return mResource;
    }

    public void setResource(List<ResourceBaseItem> resource) {
        mResource = resource;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /**
     * Returns the same list as getResource, since both getter and setter pairs read and write
     * mResource.
     */
    public List<ResourceBaseItem> getmResource() {
        return mResource;
    }

    public void setmResource(List<ResourceBaseItem> mResource) {
        this.mResource = mResource;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getZipResId() {
        return zipResId;
    }

    public void setZipResId(long zipResId) {
        this.zipResId = zipResId;
    }

    public long getSmallResId() {
        return smallResId;
    }

    public void setSmallResId(long smallResId) {
        this.smallResId = smallResId;
    }

    public String getSmallResName() {
        return smallResName;
    }

    public void setSmallResName(String smallResName) {
        this.smallResName = smallResName;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getSmallResLocalFileName() {
        return smallResLocalFileName;
    }

    public void setSmallResLocalFileName(String smallResFileName) {
        this.smallResLocalFileName = smallResFileName;
    }

    /**
     * The path is built by ResourceManager.buildCacheFileName from the classify type, its own id
     * and smallUrl.
     */
    public String getSmallResLocalPath() {
        String result;

        if (!TextUtils.isEmpty(smallResLocalFileName)) {
            result = ResourceManager.buildCacheFileName(type, id, smallUrl);
        } else {
            result = ResourceManager.buildCacheFileName(type, id, smallUrl);
        }

        return result;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Null or empty input changes nothing. Otherwise the items are appended and the full list, old
     * and new together, is sorted again, so the order holds after every call. Duplicates are not
     * removed.
     */
    public void addResourceItems(List<ResourceBaseItem> resourceItems) {
        if (resourceItems == null || resourceItems.isEmpty()) {
            return;
        }

        if (mResource == null) {
            mResource = new ArrayList<>();
        }

        mResource.addAll(resourceItems);
        Collections.sort(mResource, ResourceBaseItem.ResourceItemComparator);
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object instanceof ResourceClassify) {
            result = (this.id == ((ResourceClassify) object).getId());
        }

        return result;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Orders by ascending orderId; on a tie, the later createTime comes first, then the larger id.
     * It returns 0 only when all three match. For example, orderId 1 against 2 gives -1, and equal
     * orderIds with createTime 200 against 100 also give -1, so the newer classify comes first.
     */
    public static Comparator<ResourceClassify> ResourceClassifyComparator = new Comparator<ResourceClassify>() {
        @Override
        public int compare(ResourceClassify lhs, ResourceClassify rhs) {
            int result = 0;

            //by order id, ascending
            long delta1 = lhs.orderId - rhs.orderId;
            if (delta1 > 0) {
                result = 1;
            } else if (delta1 < 0) {
                result = -1;
            } else {
                //by createTime, 创建越晚位置越前
                long delta2 = lhs.createTime - rhs.createTime;
                if (delta2 > 0) {
                    result = -1;
                } else if (delta2 < 0) {
                    result = 1;
                } else {
                    //by id
                    long delta3 = lhs.id - rhs.id;
                    if (delta3 > 0) {
                        result = -1;
                    } else if (delta3 < 0) {
                        result = 1;
                    }
                }
            }

            return result;
        }
    };


    /**
     * Constants for integer type codes. The type field is a plain int and is not checked against
     * them.
     */
    public static class ResourceType {

        // 图片资源
        public static final int PIC = 4;

        // 表情资源
        public static final int MOOD = 5;

        // 动图资源
        public static final int GIF = 6;

        // 音乐资源
        public static final int MUSIC = 8;
    }

}
