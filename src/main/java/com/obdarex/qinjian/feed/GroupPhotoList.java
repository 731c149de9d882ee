/*
 * Constructing the list registers it for five ack codes and asks for the first page; it stays
 * registered until unregister is called. Every ack is handled under the object's lock. onAck
 * dispatches on the response class and edits the shared photos list, and most changes end in
 * notifyChanged. A loadMore call sets pendingType, and the next list response consumes it and
 * resets it to 0.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupAlbumPart;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.event.ContactInfoRequest;
import com.obdarex.core.process.event.GroupAlbumPhotoListResponse;
import com.obdarex.core.process.event.GroupAlbumPhotoResponse;
import com.obdarex.core.process.event.IdArrayResponse;
import com.obdarex.core.process.event.LongArrayResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupAlbumCommands;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one group album, loaded from the server a page at a time (28678, newest first;
 * a further page, type 2, starts before the last photo's time) and kept in step with uploads (28677),
 * the post they make (28685, which gives each its post), deletes (28679) and moves out of the album
 * (28680). Listeners get a copy of the list with the kind of change: 1 after a page asked by
 * loadMore, 0 otherwise.
 */
public class GroupPhotoList implements AckListener {

    public interface PhotoListListener {
        void onPhotosChanged(int operateType, List<JyGroupAlbumPhoto> photos);
    }

    /**
     * Sent with every page request.
     */
    static final int PAGE_SIZE = 40;
    /**
     * Registered together in the constructor and unregistered together.
     */
    private static final int[] CODES = {28677, 28678, 28679, 28680, 28685};

    private final long groupId;
    private final long albumId;
    /**
     * Newest first: an uploaded photo goes to index 0, and pages are appended at the end.
     */
    private final ArrayList<JyGroupAlbumPhoto> photos = new ArrayList<JyGroupAlbumPhoto>();
    private PhotoListListener listener;
    /**
     * Set by the first page response, so setListener can replay the list to a listener set
     * afterwards.
     */
    private boolean loaded;
    private int pendingType;

    public GroupPhotoList(long groupId, long albumId) {
        this.groupId = groupId;
        this.albumId = albumId;
        for (int code : CODES) {
            SessionManager.getInstance().getProcessor().registerListener(code, this);
        }
        // The first page uses before 0 and type 0.
        GroupAlbumCommands.requestGroupAlbumPhotoAdd(groupId, albumId, PAGE_SIZE, 0, 0);
    }

    public synchronized void setListener(PhotoListListener listener) {
        this.listener = listener;
        // A listener set before the first page waits for that page's notification.
        if (listener != null && loaded) {
            notifyChanged(0);
        }
    }

    public synchronized void loadMore() {
        // Starts from the oldest held photo's create time; an empty list sends 0, like the first
        // load.
        long before = photos.isEmpty() ? 0 : photos.get(photos.size() - 1).getCreateTime();
        pendingType = 1;
        GroupAlbumCommands.requestGroupAlbumPhotoAdd(groupId, albumId, PAGE_SIZE, before, 2);
    }

    public void unregister() {
        // Cleared first so that acks still in flight notify no one.
        listener = null;
        for (int code : CODES) {
            SessionManager.getInstance().getProcessor().unregisterListener(code, this);
        }
    }

    @Override
    public synchronized void onAck(ResponseEntity response) {
        // A failed reply changes nothing, so after a failed page request pendingType stays 1.
        if (response.getResultCode() != 0) {
            return;
        }
        if (response instanceof GroupAlbumPhotoListResponse) {
            // An empty album is answered with no list.
            List<JyGroupAlbumPhoto> page = ((GroupAlbumPhotoListResponse) response).getPhotos();
            for (JyGroupAlbumPhoto photo : page != null ? page : new ArrayList<JyGroupAlbumPhoto>()) {
                // Photos from other albums, or already held, are skipped: holding ids {3, 4} and
                // receiving {4, 5} adds only 5.
                if (photo.getAlbumId() == albumId && indexOf(photo.getPhotoId()) < 0) {
                    photos.add(photo);
                }
            }
            // Listeners are notified even when the page added nothing.
            loaded = true;
            int type = pendingType;
            pendingType = 0;
            notifyChanged(type);
        } else if (response instanceof GroupAlbumPhotoResponse) {
            JyGroupAlbumPhoto photo = ((GroupAlbumPhotoResponse) response).getPhoto();
            // A duplicate or foreign upload reply causes no notification.
            if (photo != null && photo.getAlbumId() == albumId && indexOf(photo.getPhotoId()) < 0) {
                photos.add(0, photo);
                notifyChanged(0);
            }
        } else if (response instanceof ContactInfoRequest) {
            // The post the uploaded photos made (the grid shows these same photos).
            NewsItem post = ((ContactInfoRequest) response).getNewsItem();
            // Only GroupAlbumPart contents carry photo ids. No notification follows, but the
            // copies handed out hold these same photo objects, so earlier copies also see the new
            // news id.
            for (int i = 0; post != null && i < post.getContents().size(); i++) {
                ContentPart part = post.getContents().get(i);
                List<Long> ids = part instanceof GroupAlbumPart
                        ? ((GroupAlbumPart) part).getPhotoIds() : null;
                for (JyGroupAlbumPhoto photo : photos) {
                    if (ids != null && ids.contains(photo.getPhotoId())) {
                        photo.setNewsId(post.getNewsId());
                    }
                }
            }
        } else if (response instanceof LongArrayResponse) {
            LongArrayResponse deleted = (LongArrayResponse) response;
            // Deletes aimed at another album are ignored.
            if (deleted.getId() == albumId) {
                removeAll(deleted.getIds());
            }
        } else if (response instanceof IdArrayResponse) {
            IdArrayResponse moved = (IdArrayResponse) response;
            if (moved.getId() == albumId) {
                removeAll(moved.getIds());
            }
        }
    }

    private void removeAll(long[] ids) {
        if (ids == null) {
            return;
        }
        // Ids not held are skipped, yet listeners are still notified even if nothing was removed.
        for (long id : ids) {
            int i = indexOf(id);
            if (i >= 0) {
                photos.remove(i);
            }
        }
        notifyChanged(0);
    }

    /**
     * A linear scan, so each duplicate check costs time in proportion to the list length.
     */
    private int indexOf(long photoId) {
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getPhotoId() == photoId) {
                return i;
            }
        }
        return -1;
    }

    private void notifyChanged(int type) {
        // Read once into a local, because unregister clears the field without taking the lock.
        PhotoListListener l = listener;
        if (l != null) {
            // The listener gets its own list, which later edits to photos do not change.
            l.onPhotosChanged(type, new ArrayList<JyGroupAlbumPhoto>(photos));
        }
    }
}
