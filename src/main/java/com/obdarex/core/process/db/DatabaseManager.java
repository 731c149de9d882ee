package com.obdarex.core.process.db;

import android.content.Context;

/**
 * The logged-in user's database (one file per uid) and the stores on it. The getters carry the
 * names the process centers use for each store.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final long uid;
    private final LockableDatabase database;
    private final GroupDao groupDao;
    private final MessageDao messageDao;
    private final AlbumProcessCenter albumDao;
    private final FeedNotifyDao feedNotifyDao;
    private final FeedSendDao feedSendDao;
    private final GroupInviteDao inviteDao;
    private final AuditDao auditDao;
    private final CollectDao collectDao;
    private final ContactDao contactDao;
    private final ConversationDao conversationDao;

    private DatabaseManager(Context context, long uid) {
        this.uid = uid;
        database = new LockableDatabase(context, "qinjian_" + uid + ".db");
        database.open();
        groupDao = new GroupDao(database);
        messageDao = new MessageDao(database);
        albumDao = new AlbumProcessCenter(database);
        feedNotifyDao = new FeedNotifyDao(database);
        feedSendDao = new FeedSendDao(database);
        inviteDao = new GroupInviteDao(database);
        auditDao = new AuditDao(database);
        collectDao = new CollectDao(database);
        contactDao = new ContactDao(database);
        conversationDao = new ConversationDao(database);
    }

    /** The database of this uid; the one open before is closed when the uid changes. */
    public static synchronized DatabaseManager getInstance(Context context, long uid) {
        if (instance != null && instance.uid != uid) {
            instance.database.close();
            instance = null;
        }
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext(), uid);
        }
        return instance;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public GroupDao getGroupStore() {
        return groupDao;
    }

    /** Chat messages (t_message). */
    public MessageDao getAlbumDao() {
        return messageDao;
    }

    public MessageDao getMsgDao() {
        return messageDao;
    }

    /** Chat albums and their tags (t_album, t_albumtag). */
    public AlbumProcessCenter getMessageDao() {
        return albumDao;
    }

    public FeedNotifyDao getNewsDao() {
        return feedNotifyDao;
    }

    public FeedSendDao getEnvelopeDao() {
        return feedSendDao;
    }

    public GroupInviteDao getInviteDao() {
        return inviteDao;
    }

    public AuditDao getAuditDao() {
        return auditDao;
    }

    public CollectDao getContactStore() {
        return collectDao;
    }

    /** The chat list (t_unread). */
    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    /** Users (t_user). */
    public ContactDao getContactDao() {
        return contactDao;
    }

    public ContactDao getContactInfoDao() {
        return contactDao;
    }

    public ContactDao getUserStore() {
        return contactDao;
    }

    /** Values kept under a key in t_publicdata; 0 when none was stored. */
    public long getLong(String key) {
        return PublicDataStore.getValueForKey(database, key);
    }

    public void putLong(String key, long value) {
        PublicDataStore.setValueForKey(database, key, value);
    }
}
