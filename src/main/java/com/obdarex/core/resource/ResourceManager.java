/*
 * Keeps a local SQLCipher cache of resource classifies in step with the server and serves it to
 * callers. getInstance lazily builds the singleton, which opens the database and DAO. On every
 * call it then checks whether the last cache write is more than 600000 ms old; if so, and no
 * request is in flight, it sends a request carrying the stored lastAccessTime.
 * ResourceHttpCallback writes the reply through classifyDao and clears the requesting flag.
 * getClassifies reads one type from the database and rebuilds its parent/child tree, and
 * notifyResourcesLoaded pushes those trees to listeners registered per type.
 */
package com.obdarex.core.resource;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.log.Logger;
import com.obdarex.core.resource.data.LockableDatabase;
import com.obdarex.core.resource.data.PublicData;
import com.obdarex.core.resource.data.ResourceClassifyDao;
import com.obdarex.core.resource.data.entity.JyResourceClassify;
import com.obdarex.core.resource.data.entity.ResourceClassify;
import com.obdarex.core.upgrade.support.NetworkUtils;
import com.obdarex.core.upgrade.support.UpgradePaths;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.util.Md5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResourceManager {
    static final String TAG = ResourceManager.class.getSimpleName();

    private static volatile ResourceManager instance;

    /**
     * Set just before a request is sent and cleared by ResourceHttpCallback on success or error;
     * refreshIfStale sends nothing while it is true.
     */
    AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * Keyed by resource type, and only the inner maps' keys, the listeners for that type, are
     * read.
     */
    private SparseArray<Map<ResourcesListener, Integer>> listeners = new SparseArray<Map<ResourceManager.ResourcesListener, Integer>>();

    private ResponseCallback httpCallback = new ResourceHttpCallback(this);

    private LockableDatabase database;

    ResourceClassifyDao classifyDao;

    /**
     * Runs once, inside the double-checked lock. Because the database is opened here, the first
     * getInstance call does disk work and may run the helper's create or upgrade.
     */
    private ResourceManager() {
        Logger.d(TAG, "ResourceManager instance start...");

        // 初始化
        database = new LockableDatabase(CoreApplication.getInstance());
        database.open();
        classifyDao = new ResourceClassifyDao(database);
    }

    /**
     * Every call, not only the first, runs the freshness check, so even a plain accessor call may
     * start a network request.
     */
    public static ResourceManager getInstance() {
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null) {
                    instance = new ResourceManager();
                }
            }
        }
        // Synchronizing on the instance serialises concurrent checks, and the requesting flag set
        // inside stops a second caller from sending a duplicate request.
        synchronized (instance) {
            instance.refreshIfStale();
        }

        return instance;
    }

    /**
     * With reset false the stored lastAccessTime is sent, which asks for an incremental fetch.
     * With reset true, 0 is sent, and the callback treats that reply as a full load and notifies
     * listeners.
     */
    private void requestResources(boolean reset) {
        try {
            Context context = CoreApplication.getInstance();
            // Without a network nothing is sent and the flag stays false, so the next getInstance
            // call tries again.
            if (NetworkUtils.isNetworkAvailable(context)) {
                requesting.set(true);
                long lastAccessTime = 0;
                if (!reset) {
                    lastAccessTime = getLastAccessTime();
                }
                ServerHttpRequestBaseEntity httpRequestEntity = new ServerHttpRequestBaseEntity(
                        HttpRequestCode.HTTPREQUESTCODE_RESOURCELIST.ordinal());
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("lastAccessTime", lastAccessTime);
                httpRequestEntity.setRequestParams(map);
                HttpRequestHelper.sendRequest(null, httpRequestEntity, httpCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshIfStale() {
        try {
            if (!isCacheFresh() && !requesting.get()) {
                requestResources(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cache counts as fresh when the last write is less than 600000 ms (ten minutes) ago. For
     * example, a cache written at 1,000,000 ms stays fresh until just before 1,600,000 ms. If
     * reading the timestamp throws, the result stays false and a refresh is attempted.
     */
    private boolean isCacheFresh() {
        boolean result = false;
        try {
            final long cacheMaxAge = 600000;
            result = ((getLastCacheTime()) + cacheMaxAge > System
                    .currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static abstract interface ResourcesListener {
        public void onResourcesLoaded(List<ResourceClassify> result);
    }

    /**
     * Called by the callback only after a full fetch. For each registered type that appears in
     * types, it reads that type's tree once and hands the same list to every listener of that
     * type; a null or empty tree notifies no one. Iterating over a copy of the key set, and
     * catching each listener's exception, keeps one listener from stopping the others.
     */
    void notifyResourcesLoaded(List<Integer> types) {
        try {
            Logger.d(TAG, "资源数据加载完毕，通知注册回调");
            if (types != null && !types.isEmpty()) {
                synchronized (listeners) {

                    for (int i = 0; i < listeners.size(); i++) {
                        int key = listeners.keyAt(i);
                        // get the object by the key.
                        if (types.contains(key)) {
                            Map<ResourcesListener, Integer> map = listeners.get(key);
                            if (map != null) {
                                List<ResourceClassify> classifies = getClassifies(key);
                                HashSet<ResourcesListener> removedListeners = new HashSet<ResourceManager.ResourcesListener>(map.keySet());
                                for (ResourcesListener listener : removedListeners) {
                                    if (listener != null && classifies != null && !classifies.isEmpty()) {
                                        try {
                                            listener.onResourcesLoaded(classifies);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the directory for this type and timestamp with the hashed file name; a null or empty
     * name gives null.
     */
    public static String buildCacheFileName(int resourceType, long timestamp,
            String name) {
        String result = null;
        if (name != null && !"".equals(name)) {
            result = UpgradePaths.getResourcePath(resourceType, timestamp)
                    + hashedFileName(name);
        }
        return result;
    }

    /**
     * 加入时间戳
     */
    public static String timestampedFileName(long timestamp, String name) {
        String result = null;
        if (name != null && !"".equals(name)) {
            // For example, timestamp 42 and name "a/b.png" give "42.png". The name must contain a
            // dot, because lastIndexOf returns -1 otherwise and substring throws.
            String fileName = timestamp + name.substring(name.lastIndexOf("."));
            result = fileName;
        }
        return result;
    }

    public static String hashedFileName(String name) {
        String result = null;
        if (name != null && !"".equals(name)) {
            // Keeps the original extension after the digest of the whole name, so "x/y.zip" still
            // ends in ".zip"; the name must contain a dot.
            String ex = name.substring(name.lastIndexOf("."));
            String fileName = Md5Utils.digestString(name) + ex;
            result = fileName;
        }
        return result;
    }

    /**
     * Server-supplied time of the last accepted reply, sent back as the incremental-fetch cursor.
     */
    private long getLastAccessTime() {
        return PublicData.getLongValue(database, PublicData.KEY_RESOURCE_LASTACCESSTIME);
    }

    /**
     * Local wall-clock time of the last save, which isCacheFresh compares against.
     */
    private long getLastCacheTime() {
        return PublicData.getLongValue(database, PublicData.KEY_RESOURCE_LASTCACHETTIME);
    }

    /**
     * Builds a new list on each call: empty when the type has no rows, and null when conversion
     * throws.
     */
    public List<ResourceClassify> getClassifies(int type) {
        return convertClassifies(classifyDao.queryClassifiesById(type));
    }

    /**
     * Rebuilds a two-level tree. Rows with pid 0 become top-level classifies, and every other row
     * is grouped by pid into an item list that is attached to the classify with that id. For
     * example, rows A(id 5, pid 0), B(pid 5) and C(pid 5) give one classify A holding items B and
     * C. Rows whose pid matches no top-level row in this list are not attached to anything.
     */
    private List<ResourceClassify> convertClassifies(List<JyResourceClassify> list) {
        List<ResourceClassify> result = null;
        try {
            if (list != null && !list.isEmpty()) {
                result = new ArrayList<ResourceClassify>();
                LongSparseArray<List> resourceItems = new LongSparseArray<List>();
                List itemValue = null;
                ResourceClassify classify;
                for (JyResourceClassify src : list) {
                    if (src != null) {
                        if (src.getPid() == 0) {
                            result.add(src.convert2ResourceClassify());
                        } else {
                            itemValue = resourceItems.get(src.getPid());
                            if (itemValue == null) {
                                itemValue = new ArrayList();
                                resourceItems.put(src.getPid(), itemValue);
                            }
                            itemValue.add(src.convert2ResourceBaseItem());
                        }
                    }
                }
                for (int i = 0; i < result.size(); i++) {
                    classify = result.get(i);
                    // A classify with no children receives null from the array.
                    classify.addResourceItems(resourceItems.get(classify.getId()));
                }

                // Sorting happens after the children are attached, so only the top-level order
                // changes.
                Collections.sort(result, ResourceClassify.ResourceClassifyComparator);
                // Empties the caller's input list once it has been converted.
                list.clear();
            } else {
                result = new ArrayList<ResourceClassify>();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards partial results and returns null, which differs from the empty
            // list returned when there are no rows.
            result = null;
        }
        return result;
    }
}
