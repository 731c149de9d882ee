/*
 * Holds one lazily created instance of each of several managers, a PairedEntitySubscriber and a
 * FileLoader, behind a process-wide singleton. Each getter builds its object on the first call and
 * returns that object until destroy clears the field; the next call then builds a new one. destroy
 * also unsubscribes the current paired session and releases NoticeManager.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.core.log.Logger;
import com.obdarex.sdk.loader.FileLoader;

import java.util.List;

public class SingletonManager {

    public static List<JyGroupAlbumPhoto> photos;

    private static final String TAG = SingletonManager.class.getSimpleName();

    private GroupInfoManager cacheManager;
    private PairedEntitySubscriber pairedSession;
    private ScheduleStore chatManager;
    private GroupListManager fileStore;
    private AlbumCountManager syncManager;
    private FileLoader imageLoader;
    private static SingletonManager instance;


    private SingletonManager() {

    }

    public static SingletonManager getInstance() {
        if (instance == null) {
            instance = new SingletonManager();
        }
        return instance;
    }


    public GroupInfoManager getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new GroupInfoManager();
        }
        return cacheManager;
    }

    /**
     * A previous session is unsubscribed before it is replaced. A new
     * subscriber is created and returned on every call.
     */
    public PairedEntitySubscriber openPairedSession(long firstId, long secondId) {
        if (pairedSession != null) {
            pairedSession.unsubscribe();
        }
        pairedSession = new PairedEntitySubscriber(firstId, secondId);
        return pairedSession;
    }


    public ScheduleStore getChatManager() {
        if (chatManager == null) {
            chatManager = new ScheduleStore();
        }
        return chatManager;
    }

    public GroupListManager getFileStore() {
        if (fileStore == null) {
            fileStore = new GroupListManager();
        }
        return fileStore;
    }

    public AlbumCountManager getSyncManager() {
        if (syncManager == null) {
            syncManager = new AlbumCountManager();
        }
        return syncManager;
    }

    public FileLoader getImageLoader() {
        if (imageLoader == null) {
            // Images load on one thread with the newest request first (LIFO), and caching is
            // enabled in the CachePathResolver cache directory.
            FileLoader.Options options = new FileLoader.Builder()
                    .setOrder(FileLoader.Order.LIFO)
                    .setThreadCount(1)
                    .setPath(CachePathResolver.getCacheDir())
                    .setCacheEnabled(true)
                    .build();
            imageLoader = new FileLoader(options);
        }
        return imageLoader;

    }


    public void destroy() {
        Logger.d("SingleInstanceManager", "destroyInstance");
        cacheManager = null;
        // The subscriber is unsubscribed before its reference is dropped, so it stops receiving
        // event 8193 and clears its listeners.
        if (pairedSession != null) {
            pairedSession.unsubscribe();
        }
        pairedSession = null;
        chatManager = null;
        fileStore = null;
        syncManager = null;
        imageLoader = null;
        NoticeManager.getInstance().release();
    }


}
