/*
 * Holds one resource classify as the server returns it and as it is stored locally, and turns it
 * into the ResourceClassify and ResourceBaseItem view models. parseResourceClassify reads a
 * JSONObject field by field. The three *ResData setters store the nested small, big and zip
 * resource JSON text and also parse it into JyResourceItem objects, so setting that text is what
 * fills smallResource, bigResource and zipResource. The convert methods then read those parsed
 * items to copy ids, urls and local file names.
 */
package com.obdarex.core.resource.data.entity;

import android.text.TextUtils;

import com.obdarex.core.resource.ResourceManager;
import com.obdarex.sdk.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端返回的资源类型
 */
public class JyResourceClassify implements Serializable {

    private static final long serialVersionUID = -7182119827769464692L;

    private long id;

    private String name;

    private String description;

    private int type;

    private int subType;

    private int status;

    private int orderId;

    /**
     * Parent id, which convert2ResourceBaseItem passes on as the item's classify id.
     */
    private long pid;

    /**
     * Ids of the referenced resources. ClassifyDataUpdater treats only values above 0 as set.
     */
    private long smallResId;

    private long bigResId;

    private long zipResId;

    /**
     * Read from JSON as an int flag; neither conversion below reads it.
     */
    private int isZipNode;

    private long createTime;

    private long updateTime;

    private long publishTime;

    private String data;

    /**
     * Raw JSON text of the nested resources. Each setter also parses this text into the matching
     * JyResourceItem field.
     */
    private String smallResData;

    private String bigResData;

    private String zipResData;

    /**
     * Parsed form of the *ResData strings. The field is left unchanged when the string is empty or
     * is not valid JSON.
     */
    private JyResourceItem smallResource;

    private JyResourceItem bigResource;

    private JyResourceItem zipResource;

    /**
     * Child classifies, null until the first addJyResourceClassify creates the list.
     */
    private List<JyResourceClassify> resources;

    /**
     * Builds the view model used for a classify list. Small-resource fields come from the parsed
     * smallResource. The zip id is copied from this object's zipResId, while the zip url comes
     * from zipResource, and big-resource data is not carried over. Any exception prints its trace
     * and returns null, so callers must handle null.
     */
    public ResourceClassify convert2ResourceClassify() {
        ResourceClassify classify = null;

        try {
            classify = new ResourceClassify();
            classify.setId(this.getId());
            classify.setResourceClassifyName(this.getName());
            classify.setType(this.getType());
            classify.setSubType(this.getSubType());
            classify.setStatus(this.getStatus());
            classify.setPublishTime(this.getPublishTime());
            classify.setCreateTime(this.getCreateTime());
            classify.setUpdateTime(this.getUpdateTime());
            classify.setOrderId(this.getOrderId());

            if (smallResource != null) {
                classify.setSmallResId(smallResource.getId());
                classify.setSmallResName(smallResource.getName());
                classify.setSmallUrl(smallResource.getUrl());

                // Reads back the id and url just set on classify, so the file name follows
                // smallResource's values.
                String smallResLocalFileName = ResourceManager.timestampedFileName(classify.getSmallResId(), classify.getSmallUrl());
                classify.setSmallResLocalFileName(smallResLocalFileName);
            }

            if (zipResource != null) {
                classify.setZipResId(this.zipResId);
                classify.setZipUrl(zipResource.getUrl());
            }

            classify.setData(this.getData());

        } catch (Exception e) {
            e.printStackTrace();
            classify = null;
        }

        return classify;
    }

    /**
     * Returns null for a null object. Missing numeric keys become 0, and missing string keys go
     * through JsonUtils.optNullableString. Setting the three resource strings also parses the
     * nested resources, so the returned object is ready for the convert methods.
     */
    public static JyResourceClassify parseResourceClassify(JSONObject jsonObject) {
        JyResourceClassify classify = null;

        if (jsonObject != null) {
            classify = new JyResourceClassify();

            classify.setId(jsonObject.optLong("id"));
            classify.setName(JsonUtils.optNullableString(jsonObject, "name"));
            classify.setDescription(JsonUtils.optNullableString(jsonObject, "description"));
            classify.setType(jsonObject.optInt("type"));
            classify.setSubType(jsonObject.optInt("subType"));
            classify.setStatus(jsonObject.optInt("status"));

            classify.setOrderId(jsonObject.optInt("orderId"));
            classify.setPid(jsonObject.optInt("pid"));

            classify.setSmallResId(jsonObject.optInt("smallResId"));
            classify.setBigResId(jsonObject.optInt("bigResId"));
            classify.setZipResId(jsonObject.optInt("zipResId"));
            classify.setIsZipNode(jsonObject.optInt("isZipNode"));

            // Each of these setters parses the returned text into a JyResourceItem when the text
            // is not empty.
            classify.setSmallResData(JsonUtils.optNullableString(jsonObject, "smallResource"));
            classify.setBigResData(JsonUtils.optNullableString(jsonObject, "bigResource"));
            classify.setZipResData(JsonUtils.optNullableString(jsonObject, "zipResource"));

            classify.setCreateTime(jsonObject.optLong("createTime"));
            classify.setUpdateTime(jsonObject.optLong("updateTime"));
            classify.setPublishTime(jsonObject.optLong("publishTime"));

            classify.setData(JsonUtils.optNullableString(jsonObject, "data"));
        }

        return classify;
    }

    /**
     * Builds the form used for a single resource entry. pid becomes the classify id and type
     * becomes the resource type. The small and big resources each contribute an id, a url and a
     * timestamped local file name when they have been parsed, and the zip resource is not used.
     * Any exception yields null.
     */
    public ResourceBaseItem convert2ResourceBaseItem() {
        ResourceBaseItem baseItem = null;

        try {
            baseItem = new ResourceBaseItem();
            baseItem.setId(this.getId());
            baseItem.setName(this.getName());
            baseItem.setDescription(this.getDescription());
            baseItem.setResourceType(this.getType());
            baseItem.setSubType(this.getSubType());
            baseItem.setStatus(this.getStatus());
            baseItem.setClassifyId(this.getPid());
            baseItem.setPublishTime(this.getPublishTime());
            baseItem.setCreateTime(this.getCreateTime());
            baseItem.setUpdateTime(this.getUpdateTime());
            baseItem.setOrderId(this.getOrderId());

            if (smallResource != null) {
                baseItem.setSmallResId(smallResource.getId());
                baseItem.setSmallUrl(smallResource.getUrl());

                String smallResLocalFileName = ResourceManager.timestampedFileName(baseItem.getSmallResId(), baseItem.getSmallUrl());
                baseItem.setSmallLocalFileName(smallResLocalFileName);
            }

            if (bigResource != null) {
                baseItem.setBigResId(bigResource.getId());
                baseItem.setBigUrl(bigResource.getUrl());

                String bigResLocalFileName = ResourceManager.timestampedFileName(baseItem.getBigResId(), baseItem.getBigUrl());
                baseItem.setBigLocalFileName(bigResLocalFileName);
            }

            baseItem.setData(this.getData());

        } catch (Exception e) {
            e.printStackTrace();
            baseItem = null;
        }

        return baseItem;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public long getSmallResId() {
        return smallResId;
    }

    public void setSmallResId(long smallResId) {
        this.smallResId = smallResId;
    }

    public long getBigResId() {
        return bigResId;
    }

    public void setBigResId(long bigResId) {
        this.bigResId = bigResId;
    }

    public long getZipResId() {
        return zipResId;
    }

    public void setZipResId(long zipResId) {
        this.zipResId = zipResId;
    }

    public int getIsZipNode() {
        return isZipNode;
    }

    public void setIsZipNode(int isZipNode) {
        this.isZipNode = isZipNode;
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

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public JyResourceItem getSmallResource() {
        return smallResource;
    }

    public void setSmallResource(JyResourceItem smallResource) {
        this.smallResource = smallResource;
    }

    public JyResourceItem getBigResource() {
        return bigResource;
    }

    public void setBigResource(JyResourceItem bigResource) {
        this.bigResource = bigResource;
    }

    public JyResourceItem getZipResource() {
        return zipResource;
    }

    public void setZipResource(JyResourceItem zipResource) {
        this.zipResource = zipResource;
    }

    public List<JyResourceClassify> getResources() {
        return resources;
    }

    public void setResources(List<JyResourceClassify> resources) {
        this.resources = resources;
    }

    public String getSmallResData() {
        return smallResData;
    }

    /**
     * Keeps the text even when it fails to parse. Parse errors are only printed, so smallResource
     * then keeps its earlier value, and an empty string also leaves it untouched.
     */
    public void setSmallResData(String smallResData) {
        this.smallResData = smallResData;

        try {
            if (!TextUtils.isEmpty(this.smallResData)) {
                JSONObject jsonObject = new JSONObject(this.smallResData);
                this.setSmallResource(JyResourceItem.parseResourceItem(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getBigResData() {
        return bigResData;
    }

    /**
     * Works like setSmallResData, but fills bigResource.
     */
    public void setBigResData(String bigResData) {
        this.bigResData = bigResData;

        try {
            if (!TextUtils.isEmpty(this.bigResData)){
                JSONObject jsonObject = new JSONObject(this.bigResData);
                this.setBigResource(JyResourceItem.parseResourceItem(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getZipResData() {
        return zipResData;
    }

    /**
     * Works like setSmallResData, but fills zipResource.
     */
    public void setZipResData(String zipResData) {
        this.zipResData = zipResData;

        try {
            if (!TextUtils.isEmpty(this.zipResData)) {
                JSONObject jsonObject = new JSONObject(this.zipResData);
                this.setZipResource(JyResourceItem.parseResourceItem(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the list lazily, so getResources returns null until the first add. Duplicates are
     * kept.
     */
    public void addJyResourceClassify(JyResourceClassify resourceClassify) {
        if (resources == null) {
            resources = new ArrayList<>();
        }

        resources.add(resourceClassify);
    }

    @Override
    public boolean equals(Object object) {
        // Two classifies are equal when their ids match, whatever their other fields hold, so
        // hash-based collections de-duplicate by id.
        boolean result = false;
        if (object instanceof JyResourceClassify) {
            result = (this.id == ((JyResourceClassify) object).getId());
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, which keeps it
        // consistent with equals.
        return (int) (id ^ (id >>> 32));
    }
}
