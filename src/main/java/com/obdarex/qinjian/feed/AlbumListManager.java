package com.obdarex.qinjian.feed;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.core.process.event.AlbumListResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupAlbumCommands;

import java.util.ArrayList;
import java.util.List;

/**
 * The album list of one group, asked from the server when the manager is made and again after
 * every album or photo change that the server accepts (create 28673, rename 28675, delete 28676,
 * photo add 28677, photo delete 28679, photo move 28680), so the titles and photo counts stay
 * current. One group at a time: asking for another group replaces the manager.
 */
public class AlbumListManager implements AckListener {

    public interface AlbumListListener {
        void onAlbumsChanged(List<GroupAlbum> albums);
    }

    private static final int[] CODES = {28673, 28674, 28675, 28676, 28677, 28679, 28680};
    private static AlbumListManager instance;

    private final long groupId;
    private List<GroupAlbum> albums;
    private AlbumListListener listener;

    private AlbumListManager(long groupId) {
        this.groupId = groupId;
        for (int code : CODES) {
            SessionManager.getInstance().getProcessor().registerListener(code, this);
        }
        GroupAlbumCommands.requestGroupAlbumList(groupId);
    }

    public static synchronized AlbumListManager getInstance(long groupId) {
        if (instance == null || instance.groupId != groupId) {
            release();
            instance = new AlbumListManager(groupId);
        }
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            for (int code : CODES) {
                SessionManager.getInstance().getProcessor().unregisterListener(code, instance);
            }
            instance = null;
        }
    }

    /**
     * A new listener hears the list at once when it is already loaded.
     */
    public void setListener(AlbumListListener listener) {
        this.listener = listener;
        if (listener != null && albums != null) {
            listener.onAlbumsChanged(albums);
        }
    }

    @Override
    public void onAck(ResponseEntity response) {
        if (response.getResultCode() != 0) {
            return;
        }
        if (response instanceof AlbumListResponse) {
            AlbumListResponse list = (AlbumListResponse) response;
            if (list.getId() == groupId) {
                // A group without albums is answered with no list.
                albums = list.getAlbums() != null ? list.getAlbums() : new ArrayList<GroupAlbum>();
                AlbumListListener l = listener;
                if (l != null) {
                    l.onAlbumsChanged(albums);
                }
            }
        } else {
            GroupAlbumCommands.requestGroupAlbumList(groupId);
        }
    }
}
